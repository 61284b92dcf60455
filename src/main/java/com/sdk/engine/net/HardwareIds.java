package com.sdk.engine.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/** The device's hardware ids; each is null or empty when the platform withholds it. */
public final class HardwareIds {
    private HardwareIds() {
    }

    /** The build serial (READ_PHONE_STATE on API 26+). */
    public static String getSerial() {
        try {
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The IMEI of each phone slot that has one (READ_PHONE_STATE). */
    public static List<String> getImeis(Context context) {
        List<String> imeis = new ArrayList<>();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return imeis;
        }
        try {
            int slots = Build.VERSION.SDK_INT >= 23 ? manager.getPhoneCount() : 1;
            for (int slot = 0; slot < slots; slot++) {
                String imei = Build.VERSION.SDK_INT >= 26 ? manager.getImei(slot) : slot == 0 ? manager.getDeviceId() : null;
                if (imei != null && !imei.isEmpty()) {
                    imeis.add(imei);
                }
            }
        } catch (SecurityException e) {
            LogUtil.w("HardwareIds", e);
        }
        return imeis;
    }

    /** The Wi-Fi MAC address (ACCESS_WIFI_STATE). */
    public static String getWifiMac(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
