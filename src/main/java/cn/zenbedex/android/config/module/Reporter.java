package cn.zenbedex.android.config.module;

import cn.zenbedex.android.config.proxy.AesCipher;
import android.content.Context;

/**
 * Loads its decoded strings when the class initializes and again in each constructor; the results
 * are discarded.
 */
public class Reporter extends AesCipher {
    static {
        decode("6b501d07465c545e4c461d1252574b405b5017114a4f56480a316a4f5648", 70);
    }

    public Reporter(Class<?> clazz) {
        super(clazz);
        decode("7b2f377e61283e2f2a332d", 35);
        decode("6b410c16574d454f5d570c0343465a514a4106005b5e47591b207b5e4759", 87);
    }

    public final void configure(Context context, int i, String str, String str2) {
        invoke(decode("616f6f754b5675744e477d75777b", 115), new Object[]{context, Integer.valueOf(i), str, str2});
    }

    public final void apply(String str) {
        invoke(decode("7b181f39380809150c2b291209", 21), new Object[]{str});
    }

    // Turns a hex string into bytes and undoes a chained XOR keyed by the salt.
    private static String decode(String str, int salt) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[len];
            int i = 0;
            while (i < len) {
                int pos = i * 2;
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos + 1])) & 255);
                i++;
            }
            // The key depends only on the salt. For example, salt 70 gives 70 ^ 27 = 93.
            byte key = (byte) ((salt ^ 27) & 255);
            // The first byte is XORed only with the fixed 8 and then seeds the chain.
            bytes[0] = (byte) ((bytes[0] ^ 8) & 255);
            byte prev = bytes[0];
            for (int idx = 1; idx < len; idx++) {
                // Each byte is mixed with the byte decoded just before it, so the bytes must be
                // processed in order.
                bytes[idx] = (byte) (((prev ^ bytes[idx]) ^ key) & 255);
                prev = bytes[idx];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
