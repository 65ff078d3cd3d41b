/*
 * Holds int ids for the library's strings as public static final fields, each given its value once
 * in the static initializer when the class is first used. Callers pass a field wherever the
 * Android API takes a string resource id; the page fragments use two of them, with setTitle and
 * getString, to build their progress dialog.
 */
package com.zallelin.puzzlelibrary;

/**
 * Declared final so it can't be subclassed; callers only read its static fields.
 */
public final class StringResourceIds
{
  /**
   * Every field is a blank final. Java requires each one to be assigned exactly once in the static
   * block below, so a new field without an assignment there, or with two assignments, fails to
   * compile.
   */
  public static final int about;
  public static final int about_help_topics;
  public static final int action_finish;
  public static final int action_home;
  public static final int action_next;
  public static final int action_previous;
  public static final int admob;
  public static final int app_name;
  public static final int are_you_sure_delete_puzzle;
  public static final int are_you_sure_reset_application;
  public static final int are_you_sure_reset_puzzle;
  public static final int baby;
  public static final int button_reset_application;
  public static final int category1;
  public static final int category2;
  public static final int category3;
  public static final int categoryprivate;
  public static final int child;
  public static final int close_button;
  public static final int congratulations;
  public static final int delete;
  /**
   * An int id that shares its name with the String difficulty fields of the page fragments. It is
   * a separate value.
   */
  public static final int difficulty;
  public static final int do_you_want_replay;
  public static final int easy;
  public static final int emailaddress;
  public static final int error_popup_title;
  public static final int gamelink;
  public static final int go_back;
  public static final int googleplayconnectionproblem;
  public static final int gotogoogleplay;
  /**
   * The Intent extra key "gridtype" used by the click listeners is a string literal, not this id.
   */
  public static final int gridtype;
  public static final int hard;
  public static final int help;
  public static final int help_page_intro;
  public static final int help_page_intro_html;
  public static final int help_text_section1;
  public static final int help_text_section2;
  public static final int help_text_section3;
  public static final int help_title_section1;
  public static final int help_title_section2;
  public static final int help_title_section3;
  public static final int image_description;
  public static final int imageandgrid;
  /**
   * The page fragments pass this to ProgressDialog.setTitle, which accepts a resource id directly.
   */
  public static final int inprogress_popup_title;
  public static final int installationinprogressmessage;
  public static final int installationinprogresstitle;
  public static final int internetconnectionproblem;
  public static final int isalreadypremium;
  public static final int ispremium;
  public static final int load_file_error;
  public static final int load_puzzle_error;
  public static final int medium;
  public static final int menu;
  public static final int moregames_link;
  public static final int new_photo;
  public static final int new_picture;
  public static final int no;
  public static final int no_help_available;
  public static final int nothing;
  public static final int ok;
  public static final int onlygrid;
  public static final int pleasewait;
  /**
   * The page fragments resolve this with getString to build the progress dialog's message.
   */
  public static final int pleasewaitpuzzleincreation;
  public static final int preview_description;
  public static final int purchasepremium;
  public static final int puzzlewinpopup;
  public static final int rategame;
  public static final int rategamemessage;
  public static final int ratelove;
  public static final int ratemaybelater;
  public static final int rateneedworks;
  public static final int ratenothanks;
  public static final int reset;
  public static final int reset_application;
  public static final int sdcard_error;
  public static final int selectcategory;
  public static final int selectpuzzle;
  public static final int settings;
  public static final int sharebyemail;
  public static final int sharegamecontent;
  public static final int sharegamelink;
  public static final int sharegamesubject;
  public static final int showimage;
  public static final int solve;
  public static final int title_template_step;
  public static final int toomanyfreepuzzle;
  public static final int toomanypuzzle;
  public static final int topic_section1;
  public static final int topic_section2;
  public static final int topic_section3;
  public static final int turnleft;
  public static final int turnright;
  public static final int unknow_error;
  public static final int unlockgame;
  public static final int unpetitpuzzle;
  public static final int upload_photo_in_progress;
  public static final int validatesettings;
  public static final int welcome1;
  public static final int welcome2;
  public static final int yes;

  // String resource ids of the library
  static
  {
    // These values are set in a static block, not where the fields are declared, so none of them
    // is a compile-time constant. Callers read them at run time, the first read runs this block,
    // and they can't serve as case labels in a switch. A changed value here therefore reaches
    // callers without recompiling them.
    app_name = 2131099648;
    no_help_available = 2131099649;
    about_help_topics = 2131099650;
    help_page_intro = 2131099651;
    help_page_intro_html = 2131099652;
    // Assignments don't follow declaration order or numeric order. Nothing reads a field inside
    // this block, so the order has no effect.
    topic_section1 = 2131099655;
    help_title_section1 = 2131099653;
    help_text_section1 = 2131099654;
    topic_section2 = 2131099658;
    help_title_section2 = 2131099656;
    help_text_section2 = 2131099657;
    topic_section3 = 2131099661;
    help_title_section3 = 2131099659;
    help_text_section3 = 2131099660;
    difficulty = 2131099664;
    emailaddress = 2131099662;
    image_description = 2131099663;
    baby = 2131099665;
    child = 2131099666;
    easy = 2131099667;
    hard = 2131099668;
    medium = 2131099669;
    gridtype = 2131099670;
    imageandgrid = 2131099671;
    onlygrid = 2131099672;
    nothing = 2131099673;
    validatesettings = 2131099674;
    sdcard_error = 2131099675;
    menu = 2131099676;
    about = 2131099688;
    settings = 2131099689;
    help = 2131099677;
    showimage = 2131099678;
    solve = 2131099679;
    reset = 2131099680;
    delete = 2131099681;
    turnleft = 2131099682;
    turnright = 2131099683;
    preview_description = 2131099684;
    new_picture = 2131099686;
    new_photo = 2131099687;
    go_back = 2131099685;
    load_file_error = 2131099690;
    load_puzzle_error = 2131099691;
    unknow_error = 2131099692;
    upload_photo_in_progress = 2131099693;
    close_button = 2131099694;
    error_popup_title = 2131099695;
    // If a value names no string in the app's resources, getString on it throws
    // Resources.NotFoundException.
    inprogress_popup_title = 2131099696;
    pleasewait = 2131099697;
    pleasewaitpuzzleincreation = 2131099698;
    are_you_sure_delete_puzzle = 2131099699;
    are_you_sure_reset_puzzle = 2131099700;
    yes = 2131099701;
    no = 2131099702;
    ok = 2131099703;
    are_you_sure_reset_application = 2131099705;
    reset_application = 2131099704;
    button_reset_application = 2131099706;
    toomanypuzzle = 2131099707;
    toomanyfreepuzzle = 2131099708;
    unlockgame = 2131099709;
    do_you_want_replay = 2131099711;
    puzzlewinpopup = 2131099710;
    title_template_step = 2131099717;
    action_previous = 2131099712;
    action_next = 2131099713;
    action_finish = 2131099714;
    action_home = 2131099715;
    congratulations = 2131099716;
    gamelink = 2131099719;
    moregames_link = 2131099718;
    sharegamelink = 2131099720;
    sharegamesubject = 2131099721;
    sharegamecontent = 2131099722;
    sharebyemail = 2131099723;
    rategame = 2131099724;
    rategamemessage = 2131099725;
    ratelove = 2131099726;
    ratemaybelater = 2131099728;
    ratenothanks = 2131099729;
    rateneedworks = 2131099727;
    category1 = 2131099730;
    category2 = 2131099731;
    category3 = 2131099732;
    categoryprivate = 2131099733;
    selectcategory = 2131099734;
    selectpuzzle = 2131099735;
    ispremium = 2131099736;
    isalreadypremium = 2131099737;
    purchasepremium = 2131099738;
    internetconnectionproblem = 2131099739;
    googleplayconnectionproblem = 2131099740;
    gotogoogleplay = 2131099741;
    installationinprogresstitle = 2131099742;
    installationinprogressmessage = 2131099743;
    welcome1 = 2131099746;
    welcome2 = 2131099747;
    admob = 2131099744;
    unpetitpuzzle = 2131099745;
  }
}
