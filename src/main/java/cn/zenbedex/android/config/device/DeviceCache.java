/*
 * Builds, encrypts and caches device identity records, and persists a timestamped signature in
 * preferences. getDeviceInfo and getTokenInfo put device IDs, a timestamp and a signature or token
 * into JSON, encrypt it with Config.KEY and wrap it via encode. report writes a hex timestamp plus
 * hex signature that loadEntry parses back, and isCacheFresh checks that stored time against a
 * 72-hour window. A separate in-memory Token guarded by lock is set by storeData and read by
 * getCachedData and isCacheValid. All JSON keys, prefixes and separators come from decode at
 * runtime.
 */
package cn.zenbedex.android.config.device;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.android.common.Config;
import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.config.Token;
import cn.zenbedex.android.util.support.CollectLog;
import cn.zenbedex.android.util.support.PrefsStore;
import cn.zenbedex.android.shell.common.DeviceHelper;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.ShellUtils;
import cn.zenbedex.android.shell.crypto.ShellCrypto;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceCache {

    /**
     * Guards every read and write of cache; the dedup state used by nextUniqueValue is not covered
     * by it.
     */
    private static final Object lock = new Object();

    private static Token cache;

    /**
     * D and F are passed as the secret to decode; B is the Base64 flag set used by encode.
     */
    private static final int D = 10;

    private static final int B = 11;

    private static final int F = 105;

    /**
     * The result is a prefix followed by Base64 of the bytes, with flag 11 as the Base64 options;
     * "" if the charset is unknown.
     */
    public static String encode(String arg) {
        // Flags 11 combine Android's NO_PADDING (1), NO_WRAP (2) and URL_SAFE (8), so the output
        // is one line with no trailing '='.
        try {
            return decode("204d5f4b", D) + Base64.encodeToString(arg.getBytes(decode("213f2c752b", F)),B);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Remembers values already returned by nextUniqueValue; cleared once it reaches 1000 entries.
     */
    private static final HashSet seenValues = new HashSet();

    //计数器，统计连续生成重复的次数
    private static int duplicateCount = 0;

    /**
     * Hex digit table; decode maps each character to its index here.
     */
    private static final String letter = "0123456789abcdef";

    public static boolean isCacheFresh(Context context) {
        Token entry = loadEntry(context);
        if (entry == null) {
            return false;
        }
        long time = entry.getTimestamp();
        // Uses wall-clock time, so a backward clock change yields a negative elapsed value, which
        // still counts as fresh.
        long elapsed = System.currentTimeMillis() - time;
        // 259200000 ms is 72 hours.
        return elapsed <= 259200000L;
    }


    public static String getCachedData() {
        synchronized (lock) {
            Token entry = cache;
            if (entry != null) {
                return entry.getValue();
            }
            return null;
        }
    }

    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();

            String deviceId = DeviceHelper.getDeviceId();
            String androidId = DeviceHelper.getAndroidId();

            json.put(decode("31", 125), deviceId);
            json.put(decode("39060c", 79), androidId);

            long ts = System.currentTimeMillis();
            json.put(decode("3770", 48), ts);

            String signature = ShellUtils.sign(context, ts);
            json.put(decode("30", 77), signature);
            json.put(decode("3b0c",71), 1);

            String fixedValue = decode("60707575727276",61);
            json.put(decode("22", 57), fixedValue);

            // On failure the raw error JSON is returned instead, without encryption or the encode
            // prefix.
            return encode(ShellCrypto.encrypt(json, Config.KEY));
        } catch (Throwable e) {
            JSONObject json = DeviceHelper.errorToJson(e);
            CollectLog.logError(decode("3b2b01193921306430", 125) + json);
            return json.toString();
        }
    }

    public static String getTokenInfo(String token) {
        try {
            JSONObject json = new JSONObject();
            json.put(decode("3b00", 75), 1);
            String fixedValue = decode("60373232353531", 122);
            json.put(decode("22", 54), fixedValue);

            //几个关键ID
            String deviceId = DeviceHelper.getDeviceId();
            String androidId = DeviceHelper.getAndroidId();
            // The device ID is left out when empty or equal to one specific decoded value; the
            // Android ID only when empty.
            if (!TextUtils.isEmpty(deviceId) && !decode("0f33", 98).equals(deviceId)) {
                json.put(decode("31", 11), deviceId);
            }
            if (!TextUtils.isEmpty(androidId)) {
                json.put(decode("390c06", 69), androidId);
            }

            json.put(decode("30", 123), token);
            long ts = System.currentTimeMillis();
            json.put(decode("272a", 122), ts);
            return encode(ShellCrypto.encrypt(json, Config.KEY));
        } catch (Throwable e) {
            JSONObject json = DeviceHelper.errorToJson(e);
            CollectLog.logError(decode("3b2208103028396d39", 116) + json);
            return json.toString();
        }
    }

    public static String nextUniqueValue(String ss, int modulo) {
        //参数校验
        if (TextUtils.isEmpty(ss)) {
            return ss;
        }

        // This loop only ends by returning; a null from the native helper returns null.
        while (true) {
            //若去重集合过于庞大，则清空集合
            if (seenValues.size() >= 1000) {
                seenValues.clear();
                duplicateCount = 0;
            }

            //获取经过处理的字符串
            Object idd = HelperJNI.₵₲₲₵₲₵¢(47, new Object[]{ss, modulo});

            //若未获取到结果，则返回空
            if (idd == null) {
                return null;
            }
            String t = (String)idd;

            //若字符串未重复过，则加入去重集合并返回
            if (seenValues.add(t)) {
                return t;
            }

            //若重复次数过多，则直接返回，而不做去重检测处理
            if (duplicateCount >= 20) {
                duplicateCount = 0;
                return t;
            }
            duplicateCount++;
        }
    }

    public static void report(Context context, String signature, long ts) {
        //编码数据
        String data = SdkUtils.toHex(signature.getBytes(StandardCharsets.UTF_8));
        //格式化时间与数据
        String value = String.format(Locale.US, decode("711617404116",23), Long.toHexString(ts - 10000L), data);
        //生成本地存储的key值
        String str = Config.KEY_PREFIX + decode("79", 60) + Config.KEY_SUFFIX;
        //将存入本地
        PrefsStore.save(context, decode("20441d0d49591d",3) + SdkUtils.hashString(str), value);
    }

    public static Token loadEntry(Context context) {
        //生成本地存储的key值
        String str = Config.KEY_PREFIX + decode("79",76) + Config.KEY_SUFFIX;
        //根据key取value
        String value = PrefsStore.load(context, decode("205f0616524206",24) + SdkUtils.hashString(str), null);
        //进行校验
        if (TextUtils.isEmpty(value) || !value.contains(decode("7013",68))) {
            return null;
        }
        // The value after the separator starts two characters later; the part before it is parsed
        // as a base-16 timestamp.
        int index = value.indexOf(decode("7060",55));
        byte[] raw = SdkUtils.fromHex(value.substring(index + 2));
        // If fromHex yields null the Token value is an empty string rather than null.
        String dec = raw == null ? "" : new String(raw, StandardCharsets.UTF_8);
        long tt = Long.parseLong(value.substring(0, index), 16);
        return new Token(dec, tt);
    }

    /**
     * Turns pairs of hex digits into bytes, XORs the first byte with 0x54, then XORs each later
     * byte with the previously decoded byte and with (secret ^ 0x57), and reads the result as
     * UTF-8. With secret 0x57 that mask is 0, so only the chaining applies. An odd trailing digit
     * is ignored, and empty input throws on data[0] and yields "".
     */
    private static String decode(String encoded, int secret) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[length];

            for (int i = 0; i < length; i++) {
                int k = i * 2;
                data[i] = (byte) (letter.indexOf(chars[k]) << 4 | letter.indexOf(chars[k + 1]));
            }

            byte s = (byte)(secret ^ 0x57);
            data[0] = (byte) (data[0] ^ 0x54);
            byte x = data[0];

            for (int i = 1; i < length; i++) {
                byte cur = data[i];
                data[i] = (byte)(x ^ cur ^ s);
                x = data[i];
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static void storeData(String in) {
        synchronized (lock) {
            // Stored with elapsedRealtime minus 10 s, so the entry counts as 10 s older than it
            // is; this clock does not follow wall-clock changes.
            cache = new Token(in, SystemClock.elapsedRealtime() - 10000L);
        }
    }

    public static boolean isCacheValid() {
        synchronized (lock) {
            // A null or empty cached value makes the cache invalid regardless of its age.
            if (cache != null && !TextUtils.isEmpty(cache.getValue())) {
                long elapsed = SystemClock.elapsedRealtime() - cache.getTimestamp();
                return elapsed <= 259200000L;
            }
            return false;
        }
    }

}
