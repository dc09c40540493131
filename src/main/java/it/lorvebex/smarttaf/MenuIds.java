package it.lorvebex.smarttaf;

/**
 * Holds ten menu identifiers under the 0x7f0a prefix, from 0x7f0a0000 to 0x7f0a0009 in declaration
 * order.
 */
public final class MenuIds {
    public static final int ar_activity = 0x7f0a0000;
    public static final int aroundme = 0x7f0a0001;
    public static final int aroundme_map_activity = 0x7f0a0002;
    public static final int comune_map_activity = 0x7f0a0003;
    public static final int fiduciale_info_activity_aroundme = 0x7f0a0004;
    public static final int fiduciale_info_for_map_activity = 0x7f0a0005;
    public static final int fiduciale_info_with_map_and_monografia = 0x7f0a0006;
    public static final int map_activity = 0x7f0a0007;
    public static final int radar_activity = 0x7f0a0008;
    public static final int singlepf_map_activity = 0x7f0a0009;
}
