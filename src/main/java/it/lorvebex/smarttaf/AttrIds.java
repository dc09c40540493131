/*
 * Holds integer identifiers for custom view attributes as public static final constants, which the
 * compiler inlines at each use site. All 21 values share the 0x7f01 high bits and their low parts
 * cover 0x00 to 0x14 once each, so each name maps to a distinct number. Entries are listed by
 * name, not by value, so a new id cannot be read off its position in the list.
 */
package it.lorvebex.smarttaf;

public final class AttrIds {
    public static final int arcFillColor = 0x7f010008;
    public static final int bandColor = 0x7f01000d;
    public static final int buttonBackgroudColor = 0x7f01000e;
    public static final int buttonBackgroudSelectedColor = 0x7f01000f;
    public static final int buttonBottomMarginWeight = 0x7f010013;
    public static final int buttonPaddingX = 0x7f010014;
    public static final int buttonTextColor = 0x7f010010;
    public static final int buttonTextSelectedColor = 0x7f010011;
    public static final int buttonTextSize = 0x7f010012;
    public static final int circleStrokeColor = 0x7f010009;
    public static final int discFillColor = 0x7f010007;
    public static final int labelSize = 0x7f01000a;
    public static final int pointColor = 0x7f010005;
    public static final int radarCenterLeftWeight = 0x7f010002;
    public static final int radarCenterTopWeight = 0x7f010001;
    public static final int radarDeviceLocationSize = 0x7f01000c;
    public static final int radarPoiSize = 0x7f01000b;
    public static final int radarRadiusWeight = 0x7f010003;
    public static final int selectedPointColor = 0x7f010006;
    public static final int showLabels = 0x7f010004;
    /**
     * title is listed last but holds the lowest value, 0x7f010000; radarCenterTopWeight follows it
     * at 0x7f010001.
     */
    public static final int title = 0x7f010000;
}
