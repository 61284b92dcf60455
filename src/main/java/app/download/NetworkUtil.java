package app.download;

/**
 * Whether downloads and posts may use the network: one is connected.
 */
public class NetworkUtil {
    public static boolean isNetworkAllowed() {
        return AppEnvironment.getContext() != null && LogConfig.activeNetwork(AppEnvironment.getContext()) != null;
    }
}
