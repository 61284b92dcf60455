package com.milavia.openid.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * The device ids the app reports: the advertising id (OAID), MAC address, IMEI and Android id.
 * A lookup the device refuses (no permission, no OAID support) gives "".
 */
public final class FunOpenIDSdk {
    /**
     * Asks the phone vendor's identifier service (the MSA OAID SDK) for the OAID and tells the
     * listener on the main thread: "" when the device does not support it.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        MdidSdkHelper.InitSdk(context.getApplicationContext(), true, (support, supplier) -> {
            String oaid = support && supplier != null ? supplier.getOAID() : null;
            main.post(() -> listener.onGetOaid(oaid == null ? "" : oaid));
        });
    }

    public static String getMAC(Context context) {
        String mac = MacUtils.getMac(context);
        return mac == null ? "" : mac;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiNew(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
