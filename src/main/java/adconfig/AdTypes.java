/*
 * Integer codes for five ad formats, 1 to 5; the banner code begins the show counter key
 * "1_521_show".
 */
package adconfig;

/**
 * Ad types; 0 is left for "unknown".
 */
public class AdTypes {
    public static final int ADS_TYPE_BANNER = 1;
    public static final int ADS_TYPE_INTERS = 2;
    public static final int ADS_TYPE_SPLASH = 3;
    public static final int ADS_TYPE_NATIVE = 4;
    public static final int ADS_TYPE_VIDEO = 5;
}
