/*
 * Holds three dimension identifiers for the action bar, numbered consecutively from 0x7f070000.
 */
package it.lorvebex.smarttaf;

public final class DimenIds {
    public static final int actionbar_height = 0x7f070000;
    public static final int actionbar_item_height = 0x7f070001;
    public static final int actionbar_item_width = 0x7f070002;
}
