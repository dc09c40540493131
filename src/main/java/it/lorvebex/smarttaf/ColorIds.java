/*
 * Holds integer identifiers for colors as compile-time constants under the 0x7f06 prefix. The 28
 * values cover the low parts 0x00 to 0x1b once each, so no two names share a number. Entries are
 * sorted by name, so declaration order does not follow numeric order.
 */
package it.lorvebex.smarttaf;

public final class ColorIds {
    /**
     * In each actionbar background start/end pair, start holds the lower id: 0x7f060002 before
     * 0x7f060003, and pressed 0x7f060004 before 0x7f060005.
     */
    public static final int actionbar_background_end = 0x7f060003;
    public static final int actionbar_background_item_pressed_end = 0x7f060005;
    public static final int actionbar_background_item_pressed_start = 0x7f060004;
    public static final int actionbar_background_start = 0x7f060002;
    public static final int actionbar_separator = 0x7f060000;
    public static final int actionbar_title = 0x7f060001;
    public static final int arButtonGray = 0x7f060013;
    public static final int arButtonRed = 0x7f060014;
    public static final int bandGray = 0x7f06000e;
    public static final int bandTransprentGray = 0x7f06000d;
    public static final int black = 0x7f060011;
    public static final int foregroundStandard = 0x7f060006;
    public static final int gray = 0x7f060016;
    public static final int horizontalBackground = 0x7f060007;
    public static final int neutralcherry_brown = 0x7f06001a;
    public static final int neutralcherry_gray0 = 0x7f060017;
    public static final int neutralcherry_gray1 = 0x7f060018;
    public static final int neutralcherry_gray2 = 0x7f060019;
    public static final int neutralcherry_red = 0x7f06001b;
    public static final int radarCircleWhite = 0x7f06000f;
    public static final int radarDarkGreen = 0x7f060009;
    public static final int radarGreen2 = 0x7f06000a;
    public static final int radarLightGreen = 0x7f06000c;
    public static final int radarTransparentDarkGreen = 0x7f060008;
    public static final int radarTransprentLightGreen = 0x7f06000b;
    public static final int rossoCliente = 0x7f060015;
    public static final int white = 0x7f060010;
    public static final int whiteTransparentText = 0x7f060012;
}
