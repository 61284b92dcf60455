package cn.zenbedex.android.config.config;

/**
 * Supplier that delegates to {@link DeviceInfoCollector#collectDisplayInfo()}; each call of
 * {@link #getInstance()} returns a new object.
 */
final class DisplayInfoProvider implements InfoSuppliers.Supplier {

    private DisplayInfoProvider() {
    }

    /**
     * Unlike the CPU and battery suppliers, no instance is shared, so callers must not rely on
     * identity.
     */
    static DisplayInfoProvider getInstance() {
        return new DisplayInfoProvider();
    }

    @Override
    public final Object collect() {
        // Display info is collected anew on each call.
        return DeviceInfoCollector.collectDisplayInfo();
    }
}
