/*
 * Writes debug and warning messages to the Android log under one tag, decoded from a hex string
 * when the class loads. The public mutable ENABLED flag gates debug and warn, while debugAlways
 * logs regardless of it.
 */
package cn.zenbedex.mobrisk.util;

import android.util.Log;

public class DebugLog {
    /**
     * decodeXor returns null on any exception, so a failed decode leaves the tag null.
     */
    private static final String TAG = decodeXor("7b294212580a7f297729753e", 45);
    public static boolean ENABLED = true;

    public static void debug(String msg) {
        if (ENABLED) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (ENABLED) {
            Log.w(TAG, msg);
        }
    }

    public static void debugAlways(String msg) {
        Log.d(TAG, msg);
    }

    private static String decodeXor(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            String hexDigits = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((hexDigits.indexOf(chars[i * 2]) << 4) | hexDigits.indexOf(chars[i * 2 + 1]));
            }
            // Same chained scheme as in CountryConfig with different masks: byte 0 is XORed with a
            // fixed constant, and each later byte with the previous encoded byte and a key derived
            // from the argument.
            byte k = (byte) (key ^ 0x14);
            data[0] = (byte) (data[0] ^ 0x2f);
            byte prev = data[0];
            for (int i = 1; i < len; i++) {
                byte next = data[i];
                data[i] = (byte) (prev ^ data[i] ^ k);
                prev = next;
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
