/*
 * Adapts DeviceInfoCollector.fetchConfig to the Callers.Caller interface through one shared
 * instance.
 */
package cn.zenbedex.android.config.device;

final class ConfigFetcher implements Callers.Caller {
    /**
     * Built once at class load, and getInstance returns this same object.
     */
    private static ConfigFetcher INSTANCE = new ConfigFetcher();

    static ConfigFetcher getInstance() {
        return INSTANCE;
    }

    @Override public Object call() {
        return DeviceInfoCollector.fetchConfig();
    }

}
