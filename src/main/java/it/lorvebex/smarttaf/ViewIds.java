package it.lorvebex.smarttaf;

/**
 * Holds integer identifiers for views and menu items under the 0x7f05 prefix, 67 values from
 * 0x7f050000 to 0x7f050042 with each value used once. Entries are sorted by name, so declaration
 * order does not follow numeric order. STApplication.isMapMenuItem compares menu item ids against
 * three of these constants.
 */
public final class ViewIds {
    /**
     * ScrollView01 is listed first because the sort by name puts uppercase letters before
     * lowercase ones.
     */
    public static final int ScrollView01 = 0x7f050022;
    public static final int accuracyLabel = 0x7f050015;
    public static final int accuracyValue = 0x7f050016;
    /**
     * actionbar here (0x7f05001b) is a different number from LayoutIds.actionbar (0x7f030000), so
     * passing the wrong class's constant refers to a different resource.
     */
    public static final int actionbar = 0x7f05001b;
    public static final int actionbar_actions = 0x7f050008;
    public static final int actionbar_home = 0x7f050003;
    public static final int actionbar_home_bg = 0x7f050005;
    public static final int actionbar_home_btn = 0x7f050006;
    public static final int actionbar_home_is_back = 0x7f050007;
    public static final int actionbar_home_logo = 0x7f050004;
    public static final int actionbar_item = 0x7f05000b;
    public static final int actionbar_progress = 0x7f050009;
    public static final int actionbar_title = 0x7f05000a;
    public static final int ar = 0x7f05003d;
    public static final int arView = 0x7f05000e;
    public static final int arViewDataGroup1 = 0x7f050030;
    public static final int arViewDataGroup2 = 0x7f050031;
    public static final int arrowView = 0x7f05000f;
    public static final int balloon_close = 0x7f050001;
    public static final int balloon_inner_layout = 0x7f050000;
    public static final int balloon_item_snippet = 0x7f05001f;
    public static final int balloon_item_title = 0x7f05001e;
    public static final int balloon_main_layout = 0x7f05001d;
    public static final int bandView = 0x7f050010;
    public static final int baseLayout = 0x7f05000c;
    public static final int bottomButton = 0x7f050023;
    public static final int cameraView = 0x7f05000d;
    public static final int comuneLabel = 0x7f050032;
    public static final int comuneValue = 0x7f050033;
    public static final int dataGroup = 0x7f050012;
    public static final int description = 0x7f05002a;
    public static final int distance = 0x7f050028;
    public static final int distanceLabel = 0x7f050013;
    public static final int distanceValue = 0x7f050014;
    public static final int emptyListText = 0x7f05001c;
    public static final int foglioLabel = 0x7f050034;
    public static final int foglioValue = 0x7f050035;
    public static final int fragmentContainer = 0x7f050020;
    /**
     * google_maps, menuitem_satellite and street_view are the ids isMapMenuItem treats as map
     * items in the free build; renumbering them changes which menu items that check matches.
     */
    public static final int google_maps = 0x7f050041;
    public static final int gps = 0x7f05001a;
    public static final int gpsLayout = 0x7f050019;
    public static final int icon = 0x7f050036;
    public static final int image = 0x7f050027;
    public static final int info = 0x7f05003b;
    public static final int infobutton = 0x7f050017;
    public static final int infowebview = 0x7f050021;
    public static final int list = 0x7f05002b;
    public static final int logo = 0x7f05002f;
    public static final int map = 0x7f05003a;
    public static final int mapview = 0x7f050024;
    /**
     * menuitem_go_to_myself is not among the ids isMapMenuItem checks, so the free build does not
     * flag it as a map item.
     */
    public static final int menuitem_go_to_myself = 0x7f050042;
    public static final int menuitem_satellite = 0x7f05003e;
    public static final int monografia = 0x7f05003f;
    public static final int popup = 0x7f050025;
    public static final int radar = 0x7f05003c;
    public static final int radarView = 0x7f050018;
    public static final int rangeLabel = 0x7f05002d;
    public static final int rangeSeekBar = 0x7f05002e;
    public static final int screen = 0x7f050002;
    public static final int scrollView = 0x7f050029;
    public static final int seekBarGroup = 0x7f05002c;
    public static final int selectedNameTextView = 0x7f050011;
    public static final int street_view = 0x7f050040;
    public static final int subtext = 0x7f050038;
    public static final int text = 0x7f050037;
    public static final int title = 0x7f050026;
    public static final int webview = 0x7f050039;
}
