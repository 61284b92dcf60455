package cn.zenbedex.android.common;

/**
 * Mutable shared values with no synchronisation; each defaults to "".
 */
public final class Config {
    public static String primaryValue = "";

    public static String secondaryValue = "";

    public static String tertiaryValue = "";

    // Risk SDK switches and names (config.SdkCore, config.device.DeviceCache).
    /** Sample the sensors while the profile is collected. */
    public static boolean SENSOR_ENABLED = true;

    /** Answer from the local profile only, without uploading it. */
    public static boolean ENABLED = false;

    /** Keep no local record or key-cache entry of an accepted upload. */
    public static boolean CACHE_ENABLED = false;

    /** Upload to the server URL in transport mode 0 instead of 1. */
    public static boolean SECURE = false;

    public static String DEFAULT_DOMAIN = "";

    /** The key of the offline blackbox's encryption. */
    public static String KEY = "";

    /** The parts of the local record's storage key. */
    public static String KEY_PREFIX = "risk";
    public static String KEY_SUFFIX = "record";

}
