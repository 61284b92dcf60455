package cn.zenbedex.android.config.device;

/**
 * Single shared caller that defers DeviceInfoCollector.collectLocale until call runs; it holds no
 * state.
 */
final class LocaleCaller implements Callers.Caller {

    private static LocaleCaller INSTANCE = new LocaleCaller();

    static LocaleCaller getInstance() {
        return INSTANCE;
    }

    @Override public Object call() {
        return DeviceInfoCollector.collectLocale();
    }

}
