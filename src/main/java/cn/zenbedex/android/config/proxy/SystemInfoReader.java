package cn.zenbedex.android.config.proxy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemInfoReader extends AesCipher {
    static {
        // The decoded value is discarded.
        decode("3c571a00415b53594b411a1555504c475c5710044b5852505c58535f405d5d07963a7ba95a5a5a5a5a5ae83a69bbe83a7b1b3a7b1b3a69093a69093a7ba9e83a69bb5ae83a7b1b3a69b45546",
                108);
    }

    public SystemInfoReader(Class clazz) {
        super(clazz);
        // The decoded values are discarded.
        decode("2c051d544f03101a1814101b170815", 36);
        decode("3c612c36776d656f7d772c2363667a716a6126327d6e64666a6e6569766b6b31a00c4d9f6c6c6c6c6c6cde0c5f8dde0c4d2d0c4d2d0c5f3f0c5f3f0c4d9fde0c5f8d6cde0c4d2d0c5f826370",
                90);
    }

    // Decodes a hex string whose bytes are chained with XOR against the seed.
    private static String decode(String encoded, int seed) {
        // Two hex digits make one byte, so an odd trailing character is ignored. Only lowercase
        // digits decode; any other character gives indexOf -1 and corrupts the byte.
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Only the low 8 bits of the seed matter after the XOR with 0x36. For seed 108 the key
            // is 0x5a.
            byte key = (byte) (seed ^ 0x36);
            // The first byte is unmasked with a fixed constant. Each later byte is XORed with the
            // decoded byte before it and the seed key, so a wrong byte spoils everything after it.
            bytes[0] ^= 0x5f;
            byte previous = bytes[0];
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (previous ^ bytes[index] ^ key);
                previous = bytes[index];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Looks the method up by exact parameter types, so an overload with other types is never
     * chosen. Any failure, including a missing method, gives null.
     */
    public final PackageInfo getPackageInfo(PackageManager pm, String s) {
        return (PackageInfo) invokeWithTypes(decode("312e", 69), new Class[]{PackageManager.class, String.class}, pm, s);
    }

    /**
     * Returns null when the target lacks a method with exactly one Context parameter or that
     * method throws.
     */
    public final String getSystemString(Context context) {
        return (String) this.invokeWithTypes(decode("310d", 101), new Class[]{Context.class}, context);
    }

    /**
     * The parameter types must match the target's declaration exactly, in this order: Context,
     * then ActivityManager.
     */
    public final String getRunningAppName(Context context, ActivityManager activityManager) {
        return (String) this.invokeWithTypes(decode("3166", 15), new Class[]{Context.class, ActivityManager.class}, context, activityManager);
    }

    /**
     * Uses the first declared method whose name matches, whatever its parameters, with no
     * arguments. A mismatch gives null.
     */
    public final String getRunningInfo() {
        return (String) this.invoke(decode("3118", 114));
    }
}
