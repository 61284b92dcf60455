package cn.zenbedex.android.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * Captures the context and both system managers up front, so get() reuses the same handles every
 * call. Callers choose the managers, and whatever they pass is forwarded unchanged to
 * ServiceLocator.
 */
final class ConnectivityWifiSupplier implements DataCollector.Provider {

    private Context context;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;

    private ConnectivityWifiSupplier(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    static ConnectivityWifiSupplier create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return new ConnectivityWifiSupplier(context, connectivityManager, wifiManager);
    }

    @Override
    public final Object get() {
        return ServiceLocator.getConnectivityWifi(context, connectivityManager, wifiManager);
    }

}
