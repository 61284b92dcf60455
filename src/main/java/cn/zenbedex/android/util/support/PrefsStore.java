package cn.zenbedex.android.util.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 采集配置
 */
public final class PrefsStore {

    // 解码十六进制形式的混淆字符串
    private static String decode(String input, int key) {
        // Failures are printed and an empty string is returned, never null.
        String result = "";
        try {
            int len = input.length() / 2;
            int seed = 116;
            byte[] data = new byte[len];
            char[] chars = input.toCharArray();
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef").indexOf(chars[i * 2]) << 4) | ("0123456789abcdef").indexOf(chars[i * 2 + 1]));
            }
            // The mask comes from the key, so each call site must pass the key matching its
            // encoded string.
            byte mask = (byte) (key ^ 60);
            data[0] = (byte) (data[0] ^ seed);
            byte prev = data[0];
            // Each step uses the previous decoded byte, so a wrong byte corrupts everything after
            // it.
            for (int i = 1; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ prev ^ mask);
                prev = data[i];
            }
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static {
        decode("124178665143595d4b", 118);
    }

    /**
     * 持久化
     *
     * @param ctx   上下文
     * @param key   存储的K
     * @param value 存储的V
     */
    public static void save(Context ctx, String key, String value) {
        // save and load decode different inputs with different keys and must produce the same
        // preferences name, or loaded values will not match saved ones.
        SharedPreferences preferences = ctx.getSharedPreferences(decode("123c051b2c3e242036", 11), Context.MODE_PRIVATE);
        // apply writes in the background, so a load right after this may still come before the
        // disk write.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 从本地缓存中获取
     *
     * @param ctx          上下文
     * @param key          存储的K
     * @param defaultValue 默认值
     * @return 保存的V或默认值
     */
    public static String load(Context ctx, String key, String defaultValue) {
        SharedPreferences preferences = ctx.getSharedPreferences(decode("124d746a5d4f555147", 122), Context.MODE_PRIVATE);
        // Returns defaultValue when the key was never saved.
        return preferences.getString(key, defaultValue);
    }

}
