/*
 * Holds one shared, mutable default StatSettings, filled once by a static block and returned by
 * getConfig.
 */
package app.download;

public class StatConfig {
    public static final boolean debug = AppConfig.debug;

    public static final StatSettings DEFAULT_CONFIG = new StatSettings();

    static {
        DEFAULT_CONFIG.enabled = false;

        // Times are in milliseconds: 8 hours is 28,800,000 and 1 hour is 3,600,000.
        DEFAULT_CONFIG.reportInterval = (8 * 60 * 60) * 1000L;
        DEFAULT_CONFIG.configInterval = (8 * 60 * 60) * 1000L;
        DEFAULT_CONFIG.retryInterval = (1 * 60 * 60) * 1000L;

        DEFAULT_CONFIG.activeInterval = (8 * 60 * 60) * 1000L;
        DEFAULT_CONFIG.minInterval = (30 * 60) * 1000L;

        // With logging on, the check interval drops to one minute (60,000 ms) instead of 8 hours.
        if (RuntimeSwitches.logEnabled) {
            DEFAULT_CONFIG.checkInterval = (1 * 60) * 1000L;
        } else {
            DEFAULT_CONFIG.checkInterval = (8 * 60 * 60) * 1000L;
        }
    }

    public static StatSettings getConfig() {
        return DEFAULT_CONFIG;
    }
}
