/*
 * Maps layout entries to fixed int ids as compile-time constants that callers inline when they
 * compile. The four fields declared first are not the lowest values; banner, for example, lies
 * between activity_screen_slide and the landscape page entry.
 */
package com.zallelin.puzzlelibrary;

public final class LayoutIds {
	public static final int banner = 2130903042;
	public static final int item = 2130903046;
	public static final int puzzle_options = 2130903049;
	public static final int up_pict = 2130903058;
	
	/**
	 * From here the values rise strictly with declaration order, and none repeats a value above.
	 */
	public static final int activity_purchase = 2130903040;
	public static final int activity_screen_slide = 2130903041;
	public static final int fragment_screen_slide_page_landscape = 2130903043;
	public static final int fragment_screen_slide_page_portrait = 2130903044;
	public static final int help = 2130903045;
	public static final int preview_puzzle = 2130903047;
	public static final int puzzle_main = 2130903048;
	public static final int puzzle_select_category = 2130903050;
	public static final int rate_game = 2130903051;
	public static final int selector = 2130903052;
	public static final int settings_baby_version = 2130903053;
	public static final int settings_standard_version = 2130903054;
	public static final int solve = 2130903055;
	public static final int topic = 2130903057;
	public static final int welcome_view = 2130903059;
	public static final int win_puzzle = 2130903060;
}
