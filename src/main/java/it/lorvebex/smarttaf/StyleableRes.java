/*
 * Pairs each int array of attribute ids with index constants that name positions in that array;
 * for example RadarView_labelSize = 9 selects the tenth entry of RadarView, 2130771978, and
 * ActionBar_title = 0 selects the only entry of ActionBar.
 */
package it.lorvebex.smarttaf;

public final class StyleableRes {
	public static final int[] ActionBar = {2130771968};
	public static final int ActionBar_title = 0;
	public static final int[] ClippedRelativeLayout = {2130771981};
	public static final int ClippedRelativeLayout_bandColor = 0;
	/**
	 * The twelve RadarView ids pair with indices 0 through 11 below; reordering or inserting an id
	 * shifts every later position, so the index constants would then point at the wrong attribute.
	 */
	public static final int[] RadarView = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
			2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
	public static final int RadarView_radarCenterTopWeight = 0;
	public static final int RadarView_radarCenterLeftWeight = 1;
	public static final int RadarView_radarRadiusWeight = 2;
	public static final int RadarView_showLabels = 3;
	public static final int RadarView_pointColor = 4;
	public static final int RadarView_selectedPointColor = 5;
	public static final int RadarView_discFillColor = 6;
	public static final int RadarView_arcFillColor = 7;
	public static final int RadarView_circleStrokeColor = 8;
	public static final int RadarView_labelSize = 9;
	public static final int RadarView_radarPoiSize = 10;
	public static final int RadarView_radarDeviceLocationSize = 11;
	/**
	 * ARView holds seven ids matching indices 0 through 6, with buttonPaddingX reading the last
	 * one, 2130771988.
	 */
	public static final int[] ARView = {2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
			2130771988};
	public static final int ARView_buttonBackgroudColor = 0;
	public static final int ARView_buttonBackgroudSelectedColor = 1;
	public static final int ARView_buttonTextColor = 2;
	public static final int ARView_buttonTextSelectedColor = 3;
	public static final int ARView_buttonTextSize = 4;
	public static final int ARView_buttonBottomMarginWeight = 5;
	public static final int ARView_buttonPaddingX = 6;
}
