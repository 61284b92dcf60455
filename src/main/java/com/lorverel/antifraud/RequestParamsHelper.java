/*
 * Builds the key-value parameter map sent with requests and flattens it into a URL-encoded query
 * string. Device and app values that stay the same for the process are gathered once into a shared
 * static map on the first call to defaultParams. Each call then copies that map and adds the
 * timestamp, SIM operator, Android ID, locale and network type fresh. formatParams turns any such
 * map into key=value pairs joined by ampersands.
 */
package com.lorverel.antifraud;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParamsHelper {

    /**
     * Shared cache of per-process values, returned by reference from finalParams; defaultParams
     * copies it with putAll so per-request values never land in the cache.
     */
    private static HashMap<String, String> finalParams = new HashMap<>();
    /**
     * Guards finalParams so the device and app lookups run only on the first call.
     */
    private static boolean init = false;
    // app 的包名
    public static final String KEY_PKG = "app";
    //sdk型
    public static final String KEY_SVN = "sdkna";
    //    平台类型
    public static final String KEY_PLAT = "plat";
    //手机型号
    public static final String KEY_MODEL = "model";
    public static final String KEY_VENDOR = "manu";
    //    系统版本号
    public static final String KEY_SDK_INT = "sysv";
    //    屏幕高
    public static final String KEY_H = "h";
    //    屏幕宽
    public static final String KEY_W = "w";
    //    app 版本号
    public static final String KEY_CV = "appv";
    //    app 版本名
    public static final String KEY_CVN = "appvn";
    //    当前包含cpu类型
    public static final String KEY_CPU = "ct";
    //    当前语言环境
    public static final String KEY_LOCALE = "locale";

    public static final String KEY_IMEI = "im";
    public static final String KEY_OP = "opcode";
    public static final String KEY_AID = "anid";
    public static final String KEY_OA_ID = "oaid";
    public static final String KEY_TS = "ts";
    public static final String KEY_NTT = "net";
    public static final String KEY_PK = "pk";
    public static final String PARAMS_ANDROID = "a";
    public static final String SALT = "YOUR_SALT_HERE";
    public static final String KEY_CHANEL = "chan";

    /**
     * Read only when the cache is first built, so it must be set before the first defaultParams
     * call for its value to be sent.
     */
    public static String APP_CHANEL = "";

    /**
     * Returns a new map on each call: the cached values plus fresh ones. A non-empty androidId
     * argument wins; otherwise the device's own Android ID is looked up, and the key is left out
     * if both are empty.
     */
    public static HashMap<String, String> defaultParams(Context context, String androidId) {
        HashMap<String, String> default_params = finalParams(context);
        HashMap<String, String> params = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        if (default_params != null) {
            params.putAll(default_params);
        }
        //UTC
        params.put(RequestParamsHelper.KEY_TS, String.valueOf(currentTime));
        // Operator and network type are added only when non-empty, so these keys may be absent,
        // while locale is always put.
        String opCode = UtilsDevice.getSimOperator(context);
        if (!TextUtils.isEmpty(opCode)) {
            params.put(RequestParamsHelper.KEY_OP, opCode);
        }
        if (!TextUtils.isEmpty(androidId)) {
            params.put(RequestParamsHelper.KEY_AID, androidId);
        } else {
            String androidId_check = UtilsDevice.getAndroidID(context);
            if (!TextUtils.isEmpty(androidId_check)) {
                params.put(RequestParamsHelper.KEY_AID, androidId_check);
            }
        }

        params.put(KEY_LOCALE, UtilsDevice.getSystemLanguage());
        String netStatus = UtilsDevice.getNetworkType(context);
        if (!TextUtils.isEmpty(netStatus))
            params.put(RequestParamsHelper.KEY_NTT, netStatus);
        return params;
    }

    /**
     * Fills the cache on the first call and returns the same map afterwards, so the context passed
     * on later calls is not used here.
     */
    private static HashMap<String, String> finalParams(Context context) {
        if (init)
            return finalParams;
        // app 的包名
        finalParams.put(RequestParamsHelper.KEY_PKG, UtilsDevice.getPackageName(context));
        finalParams.put(RequestParamsHelper.KEY_SVN, "103");
        //平台类型
        finalParams.put(RequestParamsHelper.KEY_PLAT, "a");
        //手机型号
        finalParams.put(RequestParamsHelper.KEY_MODEL, UtilsDevice.getTemModel());
        //手机制造商
        finalParams.put(RequestParamsHelper.KEY_VENDOR, UtilsDevice.getManufacture());
        //    系统版本号
        finalParams.put(RequestParamsHelper.KEY_SDK_INT, String.valueOf(UtilsDevice.getAndroidSdk()));
        //    屏幕高
        finalParams.put(RequestParamsHelper.KEY_H, String.valueOf(UtilsDevice.getScreenHeight(context)));
        //    屏幕宽
        finalParams.put(RequestParamsHelper.KEY_W, String.valueOf(UtilsDevice.getScreenWidth(context)));
        //    app 版本号
        finalParams.put(RequestParamsHelper.KEY_CV, String.valueOf(UtilsDevice.getAppVersionCode(context)));
        //    app 版本名
        finalParams.put(RequestParamsHelper.KEY_CVN, UtilsDevice.getAppVersionName(context));
        //   是否支持64位cpu
        finalParams.put(KEY_CPU, UtilsDevice.isDefault64Bit() ? "1" : "0");
        //   渠道
        finalParams.put(KEY_CHANEL, APP_CHANEL);
        // Set only after every value is stored, so the flag flips once the map is complete.
        init = true;
        return finalParams;
    }


    /**
     * Encodes each key and value as UTF-8 form data in the map's iteration order, which a HashMap
     * does not define; for example {app=x, h=1920} may give app=x&h=1920.
     */
    public static String formatParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                // Both encodings run before anything is appended, so a failing entry is skipped
                // whole, with no partial pair left behind.
                String valueEncoder = URLEncoder.encode(entry.getValue(), "UTF-8");
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append("=");
                builder.append(valueEncoder);
                builder.append("&");
            } catch (UnsupportedEncodingException e) {

            }
        }
        // An empty map yields an empty string, since there is no trailing '&' to trim.
        if (builder.length() == 0) {
            return "";
        }
        // Drops the '&' left after the last pair.
        return builder.substring(0, builder.length() - 1);
    }


}
