/*
 * Names fixed int ids for views and actions as compile-time constants that callers inline when
 * compiled. The values are distinct but do not follow declaration order, and related names are not
 * always adjacent. No id should be computed from another by adding an offset unless the values
 * below bear it out.
 */
package com.zallelin.puzzlelibrary;

public final class ViewIds {
    /**
     * screen_main is declared before screen_wait yet has the higher value, one above it.
     */
    public static final int screen_main = 2131361795;
    public static final int screen_wait = 2131361794;
    /**
     * These two action ids sit far from the other action_ entries, which start at 2131361855 near
     * the end of the class.
     */
    public static final int action_next = 2131361792;
    public static final int action_flip = 2131361793;

    public static final int content = 2131361802;

    /**
     * imageView1 to imageView6 are consecutive, so imageViewN equals imageView1 + N - 1;
     * imageView4, for example, is 2131361803 + 3 = 2131361806.
     */
    public static final int imageView1 = 2131361803;
    public static final int imageView2 = 2131361804;
    public static final int imageView3 = 2131361805;
    public static final int imageView4 = 2131361806;
    public static final int imageView5 = 2131361807;
    public static final int imageView6 = 2131361808;
    public static final int ScrollView1 = 2131361809;
    public static final int help_page_intro = 2131361810;
    public static final int help_button1 = 2131361811;
    public static final int help_button2 = 2131361812;
    public static final int help_button3 = 2131361813;
    public static final int item_image = 2131361814;
    public static final int item_text = 2131361815;
    public static final int moregamesView = 2131361816;
    public static final int unlockgamesView = 2131361817;
    public static final int playView = 2131361818;
    public static final int sharegameView = 2131361819;
    public static final int rategameView = 2131361820;
    public static final int show_picture = 2131361821;
    public static final int solve_puzzle = 2131361822;
    public static final int reset_puzzle = 2131361823;
    public static final int categoryPrivateView = 2131361824;
    /**
     * By value, category2View is one below category1View, and categoryPrivateView is lowest of the
     * four, so the digits in these names do not give value order.
     */
    public static final int category2View = 2131361825;
    public static final int category1View = 2131361826;
    public static final int category3View = 2131361827;
    public static final int i_love_it = 2131361828;
    public static final int needs_work = 2131361829;
    public static final int maybe_later = 2131361830;
    public static final int no_thanks = 2131361831;
    public static final int carousel = 2131361832;
    public static final int textLevel = 2131361833;
    /**
     * radioLevelGroup + 3 is btnValidatesettings, not a level button; radioLevelEasy to
     * radioLevelHard start at 2131361840, six above radioLevelGroup.
     */
    public static final int radioLevelGroup = 2131361834;
    public static final int radioLevelBaby = 2131361835;
    public static final int radioLevelChild = 2131361836;
    public static final int btnValidatesettings = 2131361837;
    public static final int textReset = 2131361838;
    public static final int btnResetApplication = 2131361839;
    public static final int radioLevelEasy = 2131361840;
    public static final int radioLevelMedium = 2131361841;
    public static final int radioLevelHard = 2131361842;
    public static final int textGridType = 2131361843;
    public static final int radioGridTypeGroup = 2131361844;
    public static final int radioGridTypeImageAndGrid = 2131361845;
    public static final int radioGridTypeOnlyGrid = 2131361846;
    public static final int radioGridTypeNothing = 2131361847;
    public static final int topbanner = 2131361848;
    public static final int puzzleView = 2131361849;
    /**
     * topic_text is declared before ScrollView01 yet sits one above it.
     */
    public static final int topic_text = 2131361852;
    public static final int ScrollView01 = 2131361851;
    /**
     * close_button lies in the low run that starts at action_next, far from close_button1 and
     * close_button2 at 2131361853 and 2131361854.
     */
    public static final int close_button = 2131361798;
    public static final int button1 = 2131361799;
    public static final int button2 = 2131361800;
    public static final int pager = 2131361801;
    public static final int upgrade_text = 2131361796;
    public static final int upgrade_button = 2131361797;
    public static final int close_button1 = 2131361853;
    public static final int close_button2 = 2131361854;
    /**
     * The remaining action ids run consecutively from 2131361855 to 2131361865 in declaration
     * order.
     */
    public static final int action_home = 2131361855;
    public static final int action_settings = 2131361856;
    public static final int action_help = 2131361857;
    public static final int action_previous = 2131361858;
    public static final int action_photo = 2131361859;
    public static final int action_picture = 2131361860;
    public static final int action_reset = 2131361861;
    public static final int action_showimage = 2131361862;
    public static final int action_turnleft = 2131361863;
    public static final int action_turnright = 2131361864;
    public static final int action_delete = 2131361865;
}
