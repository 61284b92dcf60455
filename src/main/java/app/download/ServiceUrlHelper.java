package app.download;

import android.content.Context;

/**
 * The URL the stats go to, set by {@link ServiceUrls#setServiceUrls}; null before init.
 */
public class ServiceUrlHelper {
    public static String getServiceUrl(Context context) {
        return LogConfig.getServerUrl(ServiceUrls.DATA, context);
    }
}
