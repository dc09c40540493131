/*
 * Three action bar size ids, compile-time constants inlined wherever they are used.
 */
package it.synoto.smarttaf;

public final class DimenIds {

    public static final int actionbar_height = 0x7f070000;	//actionbar_height
    public static final int actionbar_item_height = 0x7f070001;	//actionbar_item_height
    public static final int actionbar_item_width = 0x7f070002;	//actionbar_item_width
};
