/*
 * Lists integer ids for named colors, each followed by a comment repeating its name. The values
 * run consecutively in declaration order with no gaps, so a new entry would take the next value
 * after the last. As compile-time constants they are inlined into the code that uses them, so
 * changing a value needs that code rebuilt.
 */
package it.synoto.smarttaf;

public final class ColorIds {

    public static final int actionbar_separator = 0x7f060000;	//actionbar_separator
    public static final int actionbar_title = 0x7f060001;	//actionbar_title
    public static final int actionbar_background_start = 0x7f060002;	//actionbar_background_start
    public static final int actionbar_background_end = 0x7f060003;	//actionbar_background_end
    public static final int actionbar_background_item_pressed_start = 0x7f060004;	//actionbar_background_item_pressed_start
    public static final int actionbar_background_item_pressed_end = 0x7f060005;	//actionbar_background_item_pressed_end
    public static final int foregroundStandard = 0x7f060006;	//foregroundStandard
    public static final int horizontalBackground = 0x7f060007;	//horizontalBackground
    public static final int radarTransparentDarkGreen = 0x7f060008;	//radarTransparentDarkGreen
    public static final int radarDarkGreen = 0x7f060009;	//radarDarkGreen
    public static final int radarGreen2 = 0x7f06000a;	//radarGreen2
    public static final int radarTransprentLightGreen = 0x7f06000b;	//radarTransprentLightGreen
    public static final int radarLightGreen = 0x7f06000c;	//radarLightGreen
    public static final int bandTransprentGray = 0x7f06000d;	//bandTransprentGray
    public static final int bandGray = 0x7f06000e;	//bandGray
    public static final int radarCircleWhite = 0x7f06000f;	//radarCircleWhite
    public static final int white = 0x7f060010;	//white
    public static final int black = 0x7f060011;	//black
    public static final int whiteTransparentText = 0x7f060012;	//whiteTransparentText
    public static final int arButtonGray = 0x7f060013;	//arButtonGray
    public static final int arButtonRed = 0x7f060014;	//arButtonRed
    public static final int rossoCliente = 0x7f060015;	//rossoCliente
    public static final int gray = 0x7f060016;	//gray
    public static final int neutralcherry_gray0 = 0x7f060017;	//neutralcherry_gray0
    public static final int neutralcherry_gray1 = 0x7f060018;	//neutralcherry_gray1
    public static final int neutralcherry_gray2 = 0x7f060019;	//neutralcherry_gray2
    public static final int neutralcherry_brown = 0x7f06001a;	//neutralcherry_brown
    public static final int neutralcherry_red = 0x7f06001b;	//neutralcherry_red
};
