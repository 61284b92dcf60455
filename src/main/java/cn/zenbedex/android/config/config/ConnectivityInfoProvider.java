/*
 * Binds a context and a connectivity manager when the object is created, so that a later collect
 * call can pass both to the connectivity collector; each create call returns a new, unshared
 * object.
 */
package cn.zenbedex.android.config.config;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Supplier that hands the stored context and connectivity manager to
 * {@link DeviceInfoCollector#collectConnectivityInfo(Context, ConnectivityManager)}.
 */
final class ConnectivityInfoProvider implements InfoSuppliers.Supplier {

    private final Context context;

    private final ConnectivityManager connectivityManager;

    private ConnectivityInfoProvider(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Neither argument is checked for null here; both are stored as given and reach the collector
     * only when collect runs.
     */
    static ConnectivityInfoProvider create(Context context, ConnectivityManager connectivityManager) {
        return new ConnectivityInfoProvider(context, connectivityManager);
    }

    @Override
    public final Object collect() {
        return DeviceInfoCollector.collectConnectivityInfo(this.context, this.connectivityManager);
    }
}
