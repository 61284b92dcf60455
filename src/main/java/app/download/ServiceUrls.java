/*
 * Public setup calls that write into shared static state in LogConfig, RuntimeSwitches and
 * EnvConfig. setServiceUrls copies four required URLs from a provider the caller supplies into the
 * LogConfig.serviceUrls map under fixed keys, and setEnvironment maps one of three environment
 * names onto LogConfig's debug flags before passing the name on. The class's own enabled flag is
 * kept apart from LogConfig.enabled, which setLogEnabled controls.
 */
package app.download;

import android.content.Context;

public class ServiceUrls {
    /**
     * Read through isEnabled and changed only by setEnabled.
     */
    public static boolean enabled = true;

    /**
     * Checks and stores the URLs in the order feedback, appInfo, data, token. The first null one
     * throws, and the URLs before it are already in the map by then.
     */
    public static void setServiceUrls(UrlProvider serviceUrls) {
        if(serviceUrls == null) {
            throw new IllegalArgumentException("getAllServiceUrls can not be null");
        } else {
            if(serviceUrls.getSERVICE_URL_FEEDBACK() != null) {
                LogConfig.serviceUrls.put(FEEDBACK, serviceUrls.getSERVICE_URL_FEEDBACK());
            } else {
                throw new RuntimeException("SERVICE_URL_FEEDBACK can not be null.");
            }

            if(serviceUrls.getSERVICE_URL_APPINFO() != null) {
                LogConfig.serviceUrls.put(APP_INFO, serviceUrls.getSERVICE_URL_APPINFO());
            } else {
                throw new RuntimeException("SERVICE_URL_APPINFO cannot be null.");
            }

            if(serviceUrls.getSERVICE_URL_DATA() != null) {
                LogConfig.serviceUrls.put(DATA, serviceUrls.getSERVICE_URL_DATA());
            } else {
                throw new RuntimeException("SERVICE_URL_DATA cannot be null.");
            }

            if(serviceUrls.getSERVICE_URL_TOKEN() != null) {
                LogConfig.serviceUrls.put(TOKEN, serviceUrls.getSERVICE_URL_TOKEN());
            } else {
                throw new RuntimeException("SERVICE_URL_TOKEN cannot be null.");
            }
        }
    }

    public static void setAppKey(String appKey) {
        LogConfig.appKey = appKey;
    }

    public static void setEnabled(boolean statEnabled) {
        enabled = statEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
    }

    /**
     * Dev and test set the same flags; verbose copies testMode, so it is true for both and false
     * for prod. Any other value, null included, throws before a single flag is written, leaving
     * every setting as it was.
     */
    public static void setEnvironment(String environment) {
        if(DEV.equals(environment)) {
            LogConfig.devMode = true;
            LogConfig.testMode = true;
            LogConfig.logException = true;
            LogConfig.verbose = LogConfig.testMode;
        } else if(TEST.equals(environment)) {
            LogConfig.devMode = true;
            LogConfig.testMode = true;
            LogConfig.logException = true;
            LogConfig.verbose = LogConfig.testMode;
        } else {
            if(!PROD.equals(environment)) {
                throw new IllegalArgumentException("wrong environment type!");
            }

            LogConfig.devMode = false;
            LogConfig.testMode = false;
            LogConfig.logException = false;
            LogConfig.verbose = LogConfig.testMode;
        }
        RuntimeSwitches.environment = environment;
        EnvConfig.setEnvironment(environment);
    }

    /**
     * Passes the flag to the EventManager instance for this context as its foreground setting.
     */
    public static void setUploadEnabled(Context context, boolean enableUploadProcess) {
        EventManager.getInstance(context).setForeground(enableUploadProcess);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Keys into LogConfig.serviceUrls; setServiceUrls writes only the first four.
     */
    public static final String FEEDBACK = "feedback";
    public static final String APP_INFO = "appInfo";
    public static final String DATA = "data";
    public static final String TOKEN = "token";
    public static final String BOOSTER = "booster";
    public static final String BATTERY = "battery";
    public static final String OTHERS = "others";
    /**
     * The only values setEnvironment accepts.
     */
    public static final String DEV = "dev";
    public static final String TEST = "test";
    public static final String PROD = "prod";

    /**
     * Supplies the four URLs setServiceUrls needs; a null from any getter makes that call throw.
     */
    public interface UrlProvider {
        String getSERVICE_URL_FEEDBACK();

        String getSERVICE_URL_APPINFO();

        String getSERVICE_URL_DATA();

        String getSERVICE_URL_TOKEN();
    }
}
