package cn.zenbedex.android.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.config.proxy.TelephonyInfoReader;
import cn.zenbedex.android.core.device.DeviceInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * What this package's suppliers and state providers read: the features of core.device.DeviceInfo,
 * paired by their arguments, and the cell info of the telephony plug-in reader. Which feature each
 * one stands for is named nowhere in plain text, so among those with the same arguments the
 * adapters (in file-name order) take the features in the order DeviceInfo declares them.
 */
final class ServiceLocator {
    private ServiceLocator() {
    }

    static Object getConnectivityWifi(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return DeviceInfo.getDnsServers(context, connectivityManager, wifiManager);
    }

    static Object getContextBound(Context context) {
        return DeviceInfo.getPackageVersion(context);
    }

    static Object getDeviceInfo(Context context) {
        return DeviceInfo.getApkHeaderHash(context);
    }

    /** The network interface info; the key is one that is never stored, so each read scans anew. */
    static Object getContextValue(Context context) {
        return new JSONObject(DeviceInfo.getNetworkInfo(context, null));
    }

    static Object getSingletonValue() {
        return DeviceInfo.scanLoadedModules();
    }

    static Object getStaticInstance() {
        return DeviceInfo.getFileListDigest();
    }

    /** The plug-in telephony reader's cell info, or null when its target class is not there. */
    static Object getTelephony(Context context, TelephonyManager telephonyManager) {
        List targets = cn.zenbedex.android.config.target.registry.AesCipher.listClasses();
        if (targets != null) {
            for (Object target : targets) {
                if (target instanceof TelephonyInfoReader) {
                    return ((TelephonyInfoReader) target).getCellInfo(context, telephonyManager);
                }
            }
        }
        return null;
    }
}
