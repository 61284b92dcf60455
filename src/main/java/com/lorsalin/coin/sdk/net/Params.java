/*
 * Builds the shared query parameters that requests carry: screen and build details, app version,
 * locale, network type, device identifiers and their digests, environment flags, a signature and
 * two ids kept in SDK preferences. getCommonParams assembles the map, and getRequestUrl or
 * getRequestUrlAndParams appends it URL-encoded to an endpoint. It reads LuckyCoinSdk's config and
 * SdkPreferenceStore, so both must be ready before any URL is built, and each build advances a
 * persistent trace counter.
 */
package com.lorsalin.coin.sdk.net;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.milavia.openid.sdk.FunOpenIDSdk;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.SdkPreferenceStore;
import com.lorsalin.coin.sdk.SdkUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

//拼接Url和请求Body的必要数据
public class Params {

    private static final String KEY_FIRST_OPEN_TIME = "key_first_open_time";
    private static final String KEY_ID_GENERATE = "key_id_generate";
    /**
     * Used only as the last part of the vc digest input.
     */
    private static final String SALT = "YOUR_REQUEST_SALT";

    /**
     * Cached across calls; a null lookup is stored as "", so the lookup runs at most once per
     * process.
     */
    private static String mac;

    //编码
    private static Object encode(Object content) {
        // Only strings are percent-encoded with Uri.encode; numbers are appended through their
        // toString.
        if (content instanceof String) {
            // encode字符串的中文
            return Uri.encode((String) content);
        } else {
            return content;
        }
    }


    //获取语言，如 cn，默认是cn
    private static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return TextUtils.isEmpty(language) ? "cn" : language;
    }

    //获取地区，大写，如 CN，默认是 CN
    private static String getLocale() {
        String country = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(country) ? "CN" : country;
    }

    //获取mac地址的md5
    public static String getMacMD5(Context context) {
        if (mac == null) {
            mac = FunOpenIDSdk.getMAC(context);
        }
        if (mac == null) mac = "";
        // An empty MAC yields "" rather than a digest of the empty string.
        return !mac.isEmpty() ? SdkUtils.digest(mac) : "";
    }

    //获取通用参数的键和值
    public static Map<String, Object> getCommonParams(Context context) {
        Map<String, Object> ob = new HashMap<>();
        String ts = System.currentTimeMillis() + "";
        String tk = LuckyCoinSdk.getInstance().getConfig().token;
        String pkg = context.getPackageName();
        // Version name and code are cached in SdkUtils statics; a lookup failure caches "" so it
        // is not retried.
        if (SdkUtils.versionName == null) {
            try {
                SdkUtils.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Throwable e) {
                e.printStackTrace();
                SdkUtils.versionName = "";
            }
        }
        String vn = SdkUtils.versionName;
        String lang = getLanguage();
        String imei = FunOpenIDSdk.getImei(context);
        String imeiNew = FunOpenIDSdk.getImeiNew(context);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ob.put("w", metrics.widthPixels);
        ob.put("h", metrics.heightPixels);
        ob.put("brand", Build.BRAND);
        ob.put("model", Build.MODEL);
        ob.put("vendor", Build.MANUFACTURER);
        ob.put("sdk", Build.VERSION.SDK_INT);
        ob.put("dpi", metrics.densityDpi);
        ob.put("pkg", pkg);
        if (SdkUtils.versionCode == null) {
            try {
                SdkUtils.versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Throwable e) {
                e.printStackTrace();
                SdkUtils.versionCode = "";
            }
        }
        ob.put("v", SdkUtils.versionCode);
        ob.put("vn", vn);
        ob.put("cvn", LuckyCoinSdk.getInstance().getSdkVersion());
        ob.put("lang", lang);
        ob.put("os", "android");
        String op = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                op = telephonyManager.getNetworkOperator();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ob.put("op", op);
        ob.put("locale", getLocale());
        int ntt = 0;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network type needs READ_PHONE_STATE; without it, or without a TelephonyManager, ntt
        // stays 0. API 24 and later use getDataNetworkType.
        if (telephonyManager != null && SdkUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= 24) {
                ntt = telephonyManager.getDataNetworkType();
            } else {
                ntt = telephonyManager.getNetworkType();
            }
        }
        ob.put("ntt", ntt);  //网络类型
        ob.put("ts", ts);
        ob.put("tk", tk);
        // vc digests the token, package, version name, language and the same ts string sent as ts,
        // followed by SALT; a null token contributes the text "null".
        ob.put("vc", SdkUtils.digest(tk + pkg + vn + lang + ts + SALT));
        ob.put("telecom", "");  //运营商
        ob.put("imei", imei);
        ob.put("immd5", TextUtils.isEmpty(imei) ? "" : SdkUtils.digest(imei));
        ob.put("imnewmd5", TextUtils.isEmpty(imeiNew) ? "" : SdkUtils.digest(imeiNew));
        ob.put("oaid", LuckyCoinSdk.getInstance().getOaid());
        ob.put("anid", FunOpenIDSdk.getAndroidId(context));
        ob.put("channel", LuckyCoinSdk.getInstance().getConfig().channel);
        ob.put("mac", getMacMD5(context));
        // The ADB flag is read through Settings.Secure.getInt under the
        // Settings.Global.ADB_ENABLED key and defaults to 0, giving "f".
        ob.put("adb", Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0 ? "t" : "f");
        ob.put("root", SdkUtils.isRooted() ? "t" : "f");
        ob.put("a11y", SdkUtils.isAccessibilityEnabled(context) ? "t" : "f");
        ob.put("vpn", SdkUtils.isVpnActive(context) ? "t" : "f");
        // Each getCommonParams call consumes one trace id, so building a URL twice gives two
        // different ids.
        ob.put("traceId", getNextId());
        ob.put("cid", getCacheId());
        return ob;
    }

    //获取第一次打开的时间，用来生成id
    private static long getFirstOpenTime() {
        // 0 marks an unset time; the first call stores the current time and later calls return
        // that stored value.
        long firstOpenTime = SdkPreferenceStore.getInstance().prefs.getLong(KEY_FIRST_OPEN_TIME, 0);
        if (firstOpenTime == 0) {
            firstOpenTime = System.currentTimeMillis();
            SdkPreferenceStore.getInstance().prefs.edit().putLong(KEY_FIRST_OPEN_TIME, firstOpenTime).apply();
        }
        return firstOpenTime;
    }

    //为每条消息生成唯一标识ID
    private static String getNextId() {
        // Reads the counter, stores it plus one, and appends the old value to a lowercase digest
        // of token and first-open time; e.g. a stored 5 gives digest + "5" and leaves 6 for the
        // next call.
        long index = SdkPreferenceStore.getInstance().prefs.getLong(KEY_ID_GENERATE, 0);
        SdkPreferenceStore.getInstance().prefs.edit().putLong(KEY_ID_GENERATE, index + 1).apply();
        String token = LuckyCoinSdk.getInstance().getConfig().token;
        return SdkUtils.digest(token + getFirstOpenTime()).toLowerCase() + index;
    }

    private static final String KEY_CACHE_ID = "key_cache_id";

    private static String getCacheId() {
        // The id is made once from the token and a random UUID, then reused; an empty stored value
        // counts as missing.
        String cache_id = SdkPreferenceStore.getInstance().prefs.getString(KEY_CACHE_ID, "");
        if (TextUtils.isEmpty(cache_id)) {
            String token = LuckyCoinSdk.getInstance().getConfig().token;
            cache_id = SdkUtils.digest(token + UUID.randomUUID().toString()).toLowerCase();
            SdkPreferenceStore.getInstance().prefs.edit().putString(KEY_CACHE_ID, cache_id).apply();
        }
        return cache_id;
    }

    //获取实体类的非静态字段，字段名=字段值的形式
    public static Map<String, String> objectToMap(Object object) {
        // Only fields declared on the object's own class are read, not inherited ones; static
        // fields are skipped and null values become the text "null".
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        HashMap<String, String> ret = new HashMap<>();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                if (!Modifier.isStatic(f.getModifiers())) {
                    Object result = f.get(object);
                    ret.put(f.getName(), String.valueOf(result));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    //获取拼接了通用参数的接口详细路径
    public static String getRequestUrl(Context context, String url) {
        StringBuilder sb = new StringBuilder(url);
        // Joins with & when the URL already has a query. Example: "api/x?a=1" becomes
        // "api/x?a=1&w=1080&...&cid=...", in HashMap order.
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for (Map.Entry<String, Object> entry : getCommonParams(context).entrySet()) {
            sb.append(entry.getKey()).append("=").append(encode(entry.getValue())).append("&");
        }
        // Drops the trailing & left by the loop; getCommonParams always returns entries, so that
        // character is always &.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    //获取接口链接和通用参数
    public static Pair<String, Map<String, Object>> getRequestUrlAndParams(Context context, String url) {
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        Map<String, Object> params = getCommonParams(context);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(encode(entry.getValue())).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);

        // Returns the same map used for the query, so a caller can reuse its ts, vc and traceId
        // instead of generating new ones.
        return new Pair<>(sb.toString(), params);
    }

}
