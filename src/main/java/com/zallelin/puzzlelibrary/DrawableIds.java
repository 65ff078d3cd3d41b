/*
 * Holds one named int id per drawable entry as compile-time constants, with no logic or state of
 * its own. Each field is a static final int set from a literal, so code that reads one compiles
 * the number into itself. A changed value therefore reaches callers only after they are
 * recompiled. No two constants here share a value.
 */
package com.zallelin.puzzlelibrary;

public final class DrawableIds {
	/**
	 * Although declared first, this value falls between home and locker below, so declaration
	 * order here does not follow value order.
	 */
	public static final int ic_launcher = 2130837541;
	public static final int about = 2130837504;
	public static final int accesscamera = 2130837505;
	public static final int back = 2130837507;
	public static final int backlarge = 2130837508;
	public static final int bullebleu = 2130837509;
	public static final int forward = 2130837537;
	public static final int forwardlarge = 2130837538;
	public static final int help = 2130837539;
	public static final int home = 2130837540;
	public static final int locker = 2130837542;
	public static final int mainbackground = 2130837543;
	public static final int moregames = 2130837544;
	public static final int newpicture = 2130837545;
	public static final int noimage = 2130837546;
	public static final int play = 2130837547;
	public static final int privateempty = 2130837548;
	public static final int puzzlesvg = 2130837549;
	public static final int rategame = 2130837550;
	public static final int remove = 2130837551;
	public static final int reset = 2130837552;
	public static final int rotateleft = 2130837553;
	public static final int rotateright = 2130837554;
	public static final int rotaterleft = 2130837555;
	public static final int selectorbackground = 2130837556;
	public static final int settings = 2130837557;
	public static final int sharegame = 2130837558;
	public static final int showpicture = 2130837559;
	public static final int solvebackground = 2130837560;
	public static final int unlockgames = 2130837561;
	public static final int wait = 2130837562;
	public static final int win = 2130837563;
}
