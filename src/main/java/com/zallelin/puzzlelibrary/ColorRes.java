package com.zallelin.puzzlelibrary;

/**
 * Colour resource ids; each value must equal the id the build assigns to the colour.
 */
public final class ColorRes {
	public static final int actionbar = 2131165184;
	public static final int canvasbackground = 2131165185;
	public static final int gridfilter = 2131165186;
	public static final int gridtab = 2131165187;
	public static final int gridtabwin = 2131165188;
}
