/*
 * Wraps the static CPU collection call as an InfoSuppliers.Supplier object, built once when the
 * class loads and returned by every getInstance call.
 */
package cn.zenbedex.android.config.config;

/**
 * Shared supplier that delegates to {@link DeviceInfoCollector#collectCpuInfo()}.
 */
final class CpuInfoProvider implements InfoSuppliers.Supplier {

    private static CpuInfoProvider instance = new CpuInfoProvider();

    static CpuInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object collect() {
        return DeviceInfoCollector.collectCpuInfo();
    }
}
