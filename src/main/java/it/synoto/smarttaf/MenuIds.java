/*
 * Integer ids for menu resources, consecutive in declaration order, each followed by its name. As
 * compile-time constants they are copied into code that uses them, so changing a value needs that
 * code rebuilt.
 */
package it.synoto.smarttaf;

public final class MenuIds {

    public static final int ar_activity = 0x7f0a0000;	//ar_activity
    public static final int aroundme = 0x7f0a0001;	//aroundme
    public static final int aroundme_map_activity = 0x7f0a0002;	//aroundme_map_activity
    public static final int comune_map_activity = 0x7f0a0003;	//comune_map_activity
    public static final int fiduciale_info_activity_aroundme = 0x7f0a0004;	//fiduciale_info_activity_aroundme
    public static final int fiduciale_info_for_map_activity = 0x7f0a0005;	//fiduciale_info_for_map_activity
    public static final int fiduciale_info_with_map_and_monografia = 0x7f0a0006;	//fiduciale_info_with_map_and_monografia
    public static final int map_activity = 0x7f0a0007;	//map_activity
    public static final int radar_activity = 0x7f0a0008;	//radar_activity
    public static final int singlepf_map_activity = 0x7f0a0009;	//singlepf_map_activity
};
