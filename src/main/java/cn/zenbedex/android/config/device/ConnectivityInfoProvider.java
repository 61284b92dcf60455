/*
 * Supplies connectivity details on demand: each get call hands the Context stored at creation to
 * DeviceInfoCollector.collectConnectivity and returns its result.
 */
package cn.zenbedex.android.config.device;

import android.content.Context;

final class ConnectivityInfoProvider implements Suppliers.Supplier {
    private final Context context;

    /**
     * Only way to build one, since the constructor is private.
     */
    static ConnectivityInfoProvider create(Context context) {
        return new ConnectivityInfoProvider(context);
    }

    private ConnectivityInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectConnectivity(this.context);
    }
}
