/*
 * Holds a context from creation until collect passes it to the network collector; create never
 * reuses an object.
 */
package cn.zenbedex.android.config.config;

import android.content.Context;

/**
 * Supplier that hands the stored context to {@link DeviceInfoCollector#collectNetworkInfo(Context)}.
 */
final class NetworkInfoProvider implements InfoSuppliers.Supplier {

    private final Context context;

    private NetworkInfoProvider(Context capability) {
        context = capability;
    }

    static NetworkInfoProvider create(Context capability) {
        return new NetworkInfoProvider(capability);
    }

    /**
     * Every call on one object reuses that same context.
     */
    @Override
    public final Object collect() {
        return DeviceInfoCollector.collectNetworkInfo(this.context);
    }
}
