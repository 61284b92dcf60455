package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stat settings: the service URLs and switches that {@link ServiceUrls} sets, and the per-key
 * times of the last uploads, kept in {@link PrefsStore}.
 */
public class LogConfig {
    public static final Map<String, String> serviceUrls = new HashMap<String, String>();
    public static String appKey;
    public static boolean devMode = false;
    public static boolean testMode = false;
    public static boolean logException = false;
    public static boolean verbose = false;
    public static boolean enabled = false;
    public static boolean debugLogging = false;
    public static boolean errorLogging = false;

    /** The URL set for a service name ("feedback", "appInfo", "data", "token"), or null before init. */
    public static String getServerUrl(String name, Context context) {
        return serviceUrls.get(name);
    }

    /** The latest of the mobile and Wi-Fi upload times. */
    public static long getLastUploadTime(Context context) {
        return Math.max(getStoredTime(context, Constants.InstallKeys.MOBILE),
                getStoredTime(context, Constants.InstallKeys.WIFI));
    }

    /** Uploads run once {@link ServiceUrls#setUploadEnabled} turned them on, and with a network. */
    public static boolean isUploadAllowed(Context context) {
        return EventManager.getInstance(context).isForeground() && activeNetwork(context) != null;
    }

    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == type;
    }

    public static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** The time stored under the key, 0 when none is. */
    public static Long getStoredTime(Context context, String key) {
        return PrefsStore.getInstance(context.getApplicationContext()).getLong(key, 0L);
    }

    public static void storeTime(Context context, String key) {
        PrefsStore.getInstance(context.getApplicationContext()).setLong(key, System.currentTimeMillis());
    }

    public static void resetTimers(Context context) {
        PrefsStore store = PrefsStore.getInstance(context.getApplicationContext());
        store.setLong(Constants.InstallKeys.MOBILE, 0L);
        store.setLong(Constants.InstallKeys.WIFI, 0L);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
