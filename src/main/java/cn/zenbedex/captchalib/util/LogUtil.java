/*
 * Gates Android log output behind three static switches, one per level, all off at start, so
 * nothing is written until a setter or enableAll turns a level on. Each one-argument method
 * forwards to its two-argument form with TAG, which is built from a stored literal when the class
 * loads. The two-argument forms check their level's switch and then call the matching
 * android.util.Log method.
 */
package cn.zenbedex.captchalib.util;

import android.util.Base64;
import android.util.Log;

public class LogUtil {

    /** Default log tag. */
    private static final String TAG = decodeBase64Xor("");

    /**
     * Each switch is read on every call, so a change applies to the next message.
     */
    private static boolean infoEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean errorEnabled = false;

    public static void setInfoEnabled(boolean infoEnabled) {
        LogUtil.infoEnabled = infoEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        LogUtil.debugEnabled = debugEnabled;
    }

    public static void setErrorEnabled(boolean errorEnabled) {
        LogUtil.errorEnabled = errorEnabled;
    }

    /**
     * Same as calling each of the three setters with true.
     */
    public static void enableAll() {
        debugEnabled = true;
        infoEnabled = true;
        errorEnabled = true;
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static String decodeString(String encoded, int seed) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "".indexOf(chars[idx]) << 4;
                int lo = "".indexOf(chars[idx + 1]);
                data[i] = (byte) (hi | lo);
            }
            // Same scheme as Base64Codec.decodeString, with key mask 0x07 and first-byte constant
            // 107.
            byte xorKey = (byte) (seed ^ 0x07);
            data[0] ^= (byte) 107;
            byte last = data[0];
            for (int i = 1; i < len; i++) {
                byte current = data[i];
                data[i] = (byte) (last ^ data[i] ^ xorKey);
                last = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String input) {
        try {
            // Base64 DEFAULT decoding, cyclic XOR with the key, and null on any exception.
            byte[] data = Base64.decode(input, 0);
            byte[] key = "".getBytes();
            for (int i = 0, ds = data.length, ks = key.length; i < ds; i++) {
                data[i] ^= key[i % ks];
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
