package cn.zenbedex.android.config.device;

/**
 * Single shared caller that defers DeviceInfoCollector.parseConfig until call runs; it holds no
 * state.
 */
final class ConfigParser implements Callers.Caller {

    private static ConfigParser INSTANCE = new ConfigParser();

    static ConfigParser getInstance() {
        return INSTANCE;
    }

    @Override public Object call() {
        return DeviceInfoCollector.parseConfig();
    }

}
