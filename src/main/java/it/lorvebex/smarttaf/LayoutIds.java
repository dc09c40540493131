package it.lorvebex.smarttaf;

/**
 * Holds integer identifiers for layouts under the 0x7f03 prefix, 22 values running from 0x7f030000
 * to 0x7f030015 in declaration order. Each value is unique within the class.
 */
public final class LayoutIds {
    /**
     * The same name can appear in several id classes with a different number in each, because
     * every class has its own prefix: actionbar is 0x7f030000 here and 0x7f05001b in ViewIds, and
     * map_activity is 0x7f03000e here and 0x7f0a0007 in MenuIds.
     */
    public static final int actionbar = 0x7f030000;
    public static final int actionbar_item = 0x7f030001;
    public static final int ar_view = 0x7f030002;
    public static final int aroundme_activity = 0x7f030003;
    public static final int aroundme_list_item = 0x7f030004;
    public static final int balloon_overlay = 0x7f030005;
    public static final int fiduciale_info_list = 0x7f030006;
    public static final int fiduciale_info_list_item = 0x7f030007;
    public static final int fiduciali_list_item = 0x7f030008;
    public static final int fragment_activity = 0x7f030009;
    public static final int info_view = 0x7f03000a;
    public static final int list_fragment = 0x7f03000b;
    public static final int list_item = 0x7f03000c;
    public static final int main_menu_activity = 0x7f03000d;
    public static final int map_activity = 0x7f03000e;
    public static final int popup = 0x7f03000f;
    public static final int province_list_activity = 0x7f030010;
    public static final int radar_view = 0x7f030011;
    public static final int simple_menu = 0x7f030012;
    public static final int simple_menu_list_item = 0x7f030013;
    public static final int simple_menu_list_item_detail = 0x7f030014;
    public static final int web_view_activity = 0x7f030015;
}
