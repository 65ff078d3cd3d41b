/*
 * Final holder of a single public int constant named win.
 */
package com.zallelin.puzzlelibrary;

public final class ResourceIds {
	public static final int win = 2130968577;
}
