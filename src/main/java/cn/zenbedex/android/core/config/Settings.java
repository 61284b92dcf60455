package cn.zenbedex.android.core.config;

/**
 * The SDK's global settings, filled from the init options (io.filter.SdkSetup.fillConfig) and read
 * by the transport (common.ConfigBase).
 */
public final class Settings {
    public static String partnerCode;
    public static String appName;
    public static String environment;
    public static String domain;
    public static String customProcessName;
    public static String enterpriseUrl;
    public static String customFilePath;
    public static String apkSignedSha256;
    public static String applicationIdSha256;
    public static String appKey;
    public static int waitTime;
    public static int blackBoxMaxSize;
    public static int collectLevel;
    /** Connect and read timeout of each request, in ms. */
    public static int httpTimeout;
    /** Restricts the transport's sockets to its own protocol list; no option sets it here. */
    public static boolean TLS_ENABLED;
    public static boolean flag1;
    public static boolean flag2;
    public static boolean flag8;
    public static boolean flag10;
    public static boolean flag20;
    public static boolean flag40;
    public static boolean flag100;
    public static boolean flag200;
    public static boolean flag800;
    public static boolean flag1000;
    public static boolean flag2000;

    private Settings() {
    }
}
