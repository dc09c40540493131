/*
 * Holds integer ids for drawables, each followed by a comment repeating its name. The shown code
 * uses some of them: MainMenu gives ic_actionbar_info to its InfoAction, and MenuAdapter sets the
 * five ic_main_menu_ icons named in its rows. As compile-time constants the values are inlined
 * into their users, so a change needs that code rebuilt.
 */
package it.synoto.smarttaf;

public final class DrawableIds {

    /**
     * Entries are not in numeric order, so check a new value against the whole list for
     * duplicates, not only its neighbors.
     */
    public static final int ic_menu_elenco = 0x7f020025;	//ic_menu_elenco
    public static final int ic_menu_forward = 0x7f020026;	//ic_menu_forward
    public static final int ic_menu_back = 0x7f020023;	//ic_menu_back
    public static final int ic_menu_mapmode = 0x7f02002c;	//ic_menu_mapmode
    public static final int ic_menu_compass = 0x7f020024;	//ic_menu_compass
    public static final int balloon_overlay_close = 0x7f020009;	//balloon_overlay_close
    public static final int balloon_overlay_focused = 0x7f02000a;	//balloon_overlay_focused
    public static final int balloon_overlay_unfocused = 0x7f02000b;	//balloon_overlay_unfocused
    public static final int balloon_overlay_bg_selector = 0x7f020008;	//balloon_overlay_bg_selector
    public static final int device_marker = 0x7f02000e;	//device_marker
    public static final int red_marker = 0x7f02003a;	//red_marker
    public static final int blue_marker = 0x7f02000c;	//blue_marker
    public static final int marker = 0x7f020038;	//marker
    public static final int ic_actionbar_set_as = 0x7f020018;	//ic_actionbar_set_as
    public static final int ic_actionbar_monografia = 0x7f020014;	//ic_actionbar_monografia
    public static final int ic_actionbar_compass = 0x7f020010;	//ic_actionbar_compass
    public static final int ic_actionbar_mapmode = 0x7f020013;	//ic_actionbar_mapmode
    public static final int ic_actionbar_more = 0x7f020015;	//ic_actionbar_more
    public static final int ic_menu_map = 0x7f02002b;	//ic_menu_map
    public static final int ic_menu_myplaces = 0x7f02002f;	//ic_menu_myplaces
    /**
     * MainMenu passes this as the icon of the InfoAction on its action bar.
     */
    public static final int ic_actionbar_info = 0x7f020012;	//ic_actionbar_info
    public static final int ic_actionbar_home = 0x7f020011;	//ic_actionbar_home
    public static final int ic_ar_menu = 0x7f020019;	//ic_ar_menu
    public static final int ic_menu_monografia = 0x7f02002d;	//ic_menu_monografia
    public static final int ic_menu_streetview = 0x7f020033;	//ic_menu_streetview
    public static final int ic_menu_navigation = 0x7f020030;	//ic_menu_navigation
    public static final int ic_menu_mylocation = 0x7f02002e;	//ic_menu_mylocation
    public static final int ic_menu_set_as = 0x7f020031;	//ic_menu_set_as
    public static final int ic_actionbar_search = 0x7f020016;	//ic_actionbar_search
    public static final int ic_actionbar_search_large = 0x7f020017;	//ic_actionbar_search_large
    public static final int icon = 0x7f020034;	//icon
    public static final int ic_launcher = 0x7f02001b;	//ic_launcher
    /**
     * MenuAdapter uses italpos, contatto, prodotti, news and smarttaf as the icons of its five
     * rows.
     */
    public static final int ic_main_menu_italpos = 0x7f02001f;	//ic_main_menu_italpos
    public static final int ic_main_menu_contatto = 0x7f02001d;	//ic_main_menu_contatto
    public static final int ic_main_menu_prodotti = 0x7f020021;	//ic_main_menu_prodotti
    public static final int ic_main_menu_agenzie = 0x7f02001c;	//ic_main_menu_agenzie
    public static final int ic_main_menu_eventi = 0x7f02001e;	//ic_main_menu_eventi
    public static final int ic_main_menu_news = 0x7f020020;	//ic_main_menu_news
    public static final int ic_main_menu_smarttaf = 0x7f020022;	//ic_main_menu_smarttaf
    public static final int ic_menu_italy = 0x7f02002a;	//ic_menu_italy
    public static final int leica = 0x7f020035;	//leica
    public static final int smarttaf = 0x7f02003c;	//smarttaf
    public static final int leica_big_transparent = 0x7f020037;	//leica_big_transparent
    public static final int leica_big = 0x7f020036;	//leica_big
    public static final int synoto = 0x7f02000f;	//synoto
    public static final int poup = 0x7f020039;	//poup
    public static final int seekbar = 0x7f02003b;	//seekbar
    public static final int ic_menu_sort_by_size = 0x7f020032;	//ic_menu_sort_by_size
    public static final int ic_dialog_time = 0x7f02001a;	//ic_dialog_time
    public static final int ic_menu_gps = 0x7f020028;	//ic_menu_gps
    public static final int ic_menu_info_details = 0x7f020029;	//ic_menu_info_details
    public static final int ic_menu_gallery = 0x7f020027;	//ic_menu_gallery
    public static final int actionbar_background = 0x7f020001;	//actionbar_background
    public static final int actionbar_btn_normal = 0x7f020003;	//actionbar_btn_normal
    public static final int actionbar_btn_pressed = 0x7f020004;	//actionbar_btn_pressed
    public static final int actionbar_btn = 0x7f020002;	//actionbar_btn
    public static final int actionbar_back_indicator = 0x7f020000;	//actionbar_back_indicator
    public static final int button_group_background = 0x7f02000d;	//button_group_background
    public static final int ar_button_background = 0x7f020005;	//ar_button_background
    public static final int ar_button_normal = 0x7f020006;	//ar_button_normal
    public static final int ar_button_pressed = 0x7f020007;	//ar_button_pressed
};
