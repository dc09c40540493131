/*
 * Holds integer identifiers for drawables as compile-time constants under the 0x7f02 prefix,
 * referenced by name wherever an image is needed. Unlike the attribute and color id classes, the
 * values rise strictly in declaration order, from 0x7f020000 for actionbar_back_indicator to
 * 0x7f02003c for smarttaf. So a name's place in the list tells its relative number, and no two
 * names share a value.
 */
package it.lorvebex.smarttaf;

public final class DrawableIds {
    public static final int actionbar_back_indicator = 0x7f020000;
    public static final int actionbar_background = 0x7f020001;
    /**
     * actionbar_btn sits directly before its _normal and _pressed variants (0x7f020002 to
     * 0x7f020004), and the ar_button group at 0x7f020005 to 0x7f020007 has the same layout.
     */
    public static final int actionbar_btn = 0x7f020002;
    public static final int actionbar_btn_normal = 0x7f020003;
    public static final int actionbar_btn_pressed = 0x7f020004;
    public static final int ar_button_background = 0x7f020005;
    public static final int ar_button_normal = 0x7f020006;
    public static final int ar_button_pressed = 0x7f020007;
    /**
     * The four balloon_overlay entries take consecutive values 0x7f020008 to 0x7f02000b.
     */
    public static final int balloon_overlay_bg_selector = 0x7f020008;
    public static final int balloon_overlay_close = 0x7f020009;
    public static final int balloon_overlay_focused = 0x7f02000a;
    public static final int balloon_overlay_unfocused = 0x7f02000b;
    public static final int blue_marker = 0x7f02000c;
    public static final int button_group_background = 0x7f02000d;
    public static final int device_marker = 0x7f02000e;
    /**
     * The ic_actionbar_ and ic_menu_ names are two separate sets; a name such as compass appears
     * in both with different values (0x7f020010 and 0x7f020024).
     */
    public static final int ic_actionbar_compass = 0x7f020010;
    public static final int ic_actionbar_home = 0x7f020011;
    public static final int ic_actionbar_info = 0x7f020012;
    public static final int ic_actionbar_mapmode = 0x7f020013;
    public static final int ic_actionbar_monografia = 0x7f020014;
    public static final int ic_actionbar_more = 0x7f020015;
    public static final int ic_actionbar_search = 0x7f020016;
    public static final int ic_actionbar_search_large = 0x7f020017;
    public static final int ic_actionbar_set_as = 0x7f020018;
    public static final int ic_ar_menu = 0x7f020019;
    public static final int ic_dialog_time = 0x7f02001a;
    public static final int ic_launcher = 0x7f02001b;
    public static final int ic_main_menu_agenzie = 0x7f02001c;
    public static final int ic_main_menu_contatto = 0x7f02001d;
    public static final int ic_main_menu_eventi = 0x7f02001e;
    public static final int ic_main_menu_italpos = 0x7f02001f;
    public static final int ic_main_menu_news = 0x7f020020;
    public static final int ic_main_menu_prodotti = 0x7f020021;
    public static final int ic_main_menu_smarttaf = 0x7f020022;
    public static final int ic_menu_back = 0x7f020023;
    public static final int ic_menu_compass = 0x7f020024;
    public static final int ic_menu_elenco = 0x7f020025;
    public static final int ic_menu_forward = 0x7f020026;
    public static final int ic_menu_gallery = 0x7f020027;
    public static final int ic_menu_gps = 0x7f020028;
    public static final int ic_menu_info_details = 0x7f020029;
    public static final int ic_menu_italy = 0x7f02002a;
    public static final int ic_menu_map = 0x7f02002b;
    public static final int ic_menu_mapmode = 0x7f02002c;
    public static final int ic_menu_monografia = 0x7f02002d;
    public static final int ic_menu_mylocation = 0x7f02002e;
    public static final int ic_menu_myplaces = 0x7f02002f;
    public static final int ic_menu_navigation = 0x7f020030;
    public static final int ic_menu_set_as = 0x7f020031;
    public static final int ic_menu_sort_by_size = 0x7f020032;
    public static final int ic_menu_streetview = 0x7f020033;
    public static final int icon = 0x7f020034;
    /**
     * leica, leica_big and leica_big_transparent are three separate ids, 0x7f020035 to 0x7f020037,
     * not one image in three sizes.
     */
    public static final int leica = 0x7f020035;
    public static final int leica_big = 0x7f020036;
    public static final int leica_big_transparent = 0x7f020037;
    public static final int marker = 0x7f020038;
    public static final int poup = 0x7f020039;
    public static final int red_marker = 0x7f02003a;
    public static final int seekbar = 0x7f02003b;
    public static final int smarttaf = 0x7f02003c;
}
