package cn.zenbedex.android.shell.common;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.zenbedex.android.common.SdkUtils;

import org.json.JSONObject;

/**
 * The device ids the blackbox carries, and the SDK's error reports.
 */
public final class DeviceHelper {
    public static final class Keys {
        public static final String TAG = "FMAgent";
        public static final String ERROR_TAG = "FMAgentError";
    }

    private DeviceHelper() {
    }

    public static void report(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** The telephony device id, or "" without the permission or a phone. */
    public static String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) SdkUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            String id = Settings.Secure.getString(SdkUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The error's message, class and first stack frame. */
    public static JSONObject errorToJson(Throwable e) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", e.getMessage());
            json.put("class", e.getClass().getName());
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length > 0) {
                json.put("stack", trace[0].toString());
            }
        } catch (Throwable ignored) {
        }
        return json;
    }

    public static Object stackTraceOf(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
