/*
 * Supplies wifi details on demand by passing the stored Context and WifiManager to
 * DeviceInfoCollector.collectWifi on every get call.
 */
package cn.zenbedex.android.config.device;

import android.content.Context;
import android.net.wifi.WifiManager;

final class WifiInfoProvider implements Suppliers.Supplier {
    private final Context context;
    private final WifiManager wifiManager;

    static WifiInfoProvider create(Context context, WifiManager wifiManager) {
        return new WifiInfoProvider(context, wifiManager);
    }

    private WifiInfoProvider(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    /**
     * Declares throws Throwable, so callers must handle any failure from collectWifi themselves.
     */
    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.collectWifi(this.context, this.wifiManager);
    }
}
