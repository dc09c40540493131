/*
 * Integer ids for style resources, kept as compile-time constants like the string table, so every
 * class reading one must be rebuilt when its value changes.
 */
package it.lorvebex.smarttaf;

public final class StyleRes {
	public static final int ActionBar = 2131296256;
	public static final int ActionBarItem = 2131296257;
	public static final int ActionBarHomeItem = 2131296258;
	public static final int ActionBarHomeLogo = 2131296259;
	public static final int ActionBarProgressBar = 2131296260;
	/**
	 * ProgressDialog is declared out of value order: its 2131296278 sits numerically between
	 * ContentView and leica.
	 */
	public static final int ProgressDialog = 2131296278;
	public static final int SeekBar = 2131296261;
	public static final int SmallVerticalRadar = 2131296262;
	public static final int BigHorizontalRadar = 2131296263;
	public static final int BandColors = 2131296264;
	public static final int BandColorTest = 2131296265;
	public static final int ARView = 2131296266;
	public static final int arViewSelectedName = 2131296267;
	public static final int arViewDataGroupLinearLayout = 2131296268;
	public static final int arViewDataLabel = 2131296269;
	public static final int arViewTextValueView = 2131296270;
	public static final int Buttons = 2131296271;
	public static final int Buttons3 = 2131296272;
	public static final int MainMenuRow = 2131296273;
	public static final int MainMenuEntry = 2131296274;
	public static final int MainMenuSquare = 2131296275;
	public static final int MainMenuLabel = 2131296276;
	public static final int ContentView = 2131296277;
	public static final int leica = 2131296279;
	/**
	 * The 25 fields cover 2131296256 through 2131296280 once each; ARView here is a single int id,
	 * unrelated in type to the int array of the same name in StyleableRes.
	 */
	public static final int List = 2131296280;
}
