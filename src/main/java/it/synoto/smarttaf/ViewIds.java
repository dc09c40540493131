/*
 * Holds integer ids for views, each followed by a comment repeating its name. The shown code uses
 * some of them: MainMenu finds actionbar and casts it to ActionBar, and MenuAdapter fills icon,
 * text and subtext in each menu row. As compile-time constants the values are inlined into their
 * users, so a change needs that code rebuilt.
 */
package it.synoto.smarttaf;

public final class ViewIds {

    /**
     * Values are not in numeric order (actionbar follows gps, map follows webview), so check a new
     * value against the whole list for duplicates.
     */
    public static final int actionbar_home = 0x7f050003;	//actionbar_home
    public static final int actionbar_home_logo = 0x7f050004;	//actionbar_home_logo
    public static final int actionbar_home_bg = 0x7f050005;	//actionbar_home_bg
    public static final int actionbar_home_btn = 0x7f050006;	//actionbar_home_btn
    public static final int actionbar_home_is_back = 0x7f050007;	//actionbar_home_is_back
    public static final int actionbar_actions = 0x7f050008;	//actionbar_actions
    public static final int actionbar_progress = 0x7f050009;	//actionbar_progress
    public static final int actionbar_title = 0x7f05000a;	//actionbar_title
    public static final int actionbar_item = 0x7f05000b;	//actionbar_item
    /**
     * MainMenu casts the view with this id to ActionBar, so it must be one in the simple_menu
     * layout.
     */
    public static final int actionbar = 0x7f05001b;	//actionbar
    public static final int baseLayout = 0x7f05000c;	//baseLayout
    public static final int cameraView = 0x7f05000d;	//cameraView
    public static final int arView = 0x7f05000e;	//arView
    public static final int arrowView = 0x7f05000f;	//arrowView
    public static final int bandView = 0x7f050010;	//bandView
    public static final int selectedNameTextView = 0x7f050011;	//selectedNameTextView
    public static final int dataGroup = 0x7f050012;	//dataGroup
    public static final int distanceLabel = 0x7f050013;	//distanceLabel
    public static final int distanceValue = 0x7f050014;	//distanceValue
    public static final int accuracyLabel = 0x7f050015;	//accuracyLabel
    public static final int accuracyValue = 0x7f050016;	//accuracyValue
    public static final int infobutton = 0x7f050017;	//infobutton
    public static final int radarView = 0x7f050018;	//radarView
    public static final int gpsLayout = 0x7f050019;	//gpsLayout
    public static final int gps = 0x7f05001a;	//gps
    public static final int emptyListText = 0x7f05001c;	//emptyListText
    public static final int map = 0x7f05003a;	//map
    public static final int fragmentContainer = 0x7f050020;	//fragmentContainer
    public static final int infowebview = 0x7f050021;	//infowebview
    public static final int mapview = 0x7f050024;	//mapview
    public static final int popup = 0x7f050025;	//popup
    public static final int title = 0x7f050026;	//title
    public static final int image = 0x7f050027;	//image
    public static final int distance = 0x7f050028;	//distance
    public static final int description = 0x7f05002a;	//description
    public static final int scrollView = 0x7f050029;	//scrollView
    public static final int list = 0x7f05002b;	//list
    public static final int balloon_item_title = 0x7f05001e;	//balloon_item_title
    public static final int balloon_item_snippet = 0x7f05001f;	//balloon_item_snippet
    public static final int balloon_main_layout = 0x7f05001d;	//balloon_main_layout
    public static final int balloon_inner_layout = 0x7f050000;	//balloon_inner_layout
    public static final int balloon_close = 0x7f050001;	//balloon_close
    public static final int screen = 0x7f050002;	//screen
    public static final int seekBarGroup = 0x7f05002c;	//seekBarGroup
    public static final int rangeLabel = 0x7f05002d;	//rangeLabel
    public static final int rangeSeekBar = 0x7f05002e;	//rangeSeekBar
    public static final int logo = 0x7f05002f;	//logo
    public static final int arViewDataGroup1 = 0x7f050030;	//arViewDataGroup1
    public static final int arViewDataGroup2 = 0x7f050031;	//arViewDataGroup2
    public static final int comuneLabel = 0x7f050032;	//comuneLabel
    public static final int comuneValue = 0x7f050033;	//comuneValue
    public static final int foglioLabel = 0x7f050034;	//foglioLabel
    public static final int foglioValue = 0x7f050035;	//foglioValue
    /**
     * icon, text and subtext must exist in simple_menu_list_item_detail, since MenuAdapter casts
     * and fills each one without a null check.
     */
    public static final int icon = 0x7f050036;	//icon
    public static final int text = 0x7f050037;	//text
    public static final int subtext = 0x7f050038;	//subtext
    public static final int webview = 0x7f050039;	//webview
    public static final int info = 0x7f05003b;	//info
    public static final int radar = 0x7f05003c;	//radar
    public static final int ar = 0x7f05003d;	//ar
    public static final int street_view = 0x7f050040;	//street_view
    public static final int monografia = 0x7f05003f;	//monografia
    public static final int google_maps = 0x7f050041;	//google_maps
    public static final int menuitem_go_to_myself = 0x7f050042;	//menuitem_go_to_myself
    public static final int bottomButton = 0x7f050023;	//bottomButton
    public static final int menuitem_satellite = 0x7f05003e;	//menuitem_satellite
    public static final int ScrollView01 = 0x7f050022;	//ScrollView01
};
