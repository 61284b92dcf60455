package cn.zenbedex.android.core;

/**
 * The values of the running SDK session that the init options decide: the partner code, the
 * channel and the risk server's URL.
 */
public final class RuntimeState {
    public static String partnerCode;
    public static String tdChannel;
    public static String serverUrl;

    private RuntimeState() {
    }
}
