/*
 * Seven menu int ids as compile-time constants, rising by one from 2131623936 in declaration
 * order.
 */
package com.zallelin.puzzlelibrary;

public final class MenuIds {
	public static final int activity_screen_slide = 2131623936;
	public static final int activity_screen_slide_private = 2131623937;
	public static final int categorymenu = 2131623938;
	public static final int mainmenu = 2131623939;
	public static final int selectormenu = 2131623940;
	public static final int solvemenu = 2131623941;
	public static final int solvemenuprivate = 2131623942;
}
