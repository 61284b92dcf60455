/*
 * Gathers the full set of device details lazily. It holds a Context plus the wifi, connectivity
 * and telephony services, and each get call passes all four to DeviceInfoCollector.collectAll and
 * returns its result. No collecting happens at construction, so the work is repeated on every get
 * call.
 */
package cn.zenbedex.android.config.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

final class DeviceInfoProvider implements Suppliers.Supplier {
    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final TelephonyManager telephonyManager;
    private final WifiManager wifiManager;

    /**
     * Parameters arrive as wifi, connectivity, telephony, the same order in which get later passes
     * them to collectAll.
     */
    static DeviceInfoProvider create(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        return new DeviceInfoProvider(context, wifiManager, connectivityManager, telephonyManager);
    }

    private DeviceInfoProvider(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectAll(this.context, this.wifiManager, this.connectivityManager, this.telephonyManager);
    }
}
