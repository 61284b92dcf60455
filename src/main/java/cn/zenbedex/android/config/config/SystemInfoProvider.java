/*
 * Holds a context from creation until collect hands it to the build information collector; each
 * create call returns a new object.
 */
package cn.zenbedex.android.config.config;

import android.content.Context;

/**
 * Supplier that hands the stored context to {@link DeviceInfoCollector#collectBuildInfo(Context)}.
 */
final class SystemInfoProvider implements InfoSuppliers.Supplier {

    private final Context context;

    private SystemInfoProvider(Context context) {
        this.context = context;
    }


    static SystemInfoProvider create(Context capability) {
        return new SystemInfoProvider(capability);
    }

    /**
     * Every call reuses the context fixed at creation.
     */
    @Override
    public final Object collect() {
        return DeviceInfoCollector.collectBuildInfo(this.context);
    }
}
