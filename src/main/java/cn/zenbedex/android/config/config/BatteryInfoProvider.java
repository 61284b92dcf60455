/*
 * Wraps the static battery collection call as an InfoSuppliers.Supplier object, built once when
 * the class loads.
 */
package cn.zenbedex.android.config.config;

/**
 * Shared supplier that delegates to {@link DeviceInfoCollector#collectBatteryInfo()}.
 */
final class BatteryInfoProvider implements InfoSuppliers.Supplier {

    private static BatteryInfoProvider instance = new BatteryInfoProvider();

    static BatteryInfoProvider getInstance() {
        return instance;
    }

    /**
     * Declared to throw Throwable, so any failure from the collector reaches the caller unchanged.
     */
    @Override
    public final Object collect() throws Throwable {
        return DeviceInfoCollector.collectBatteryInfo();
    }
}
