/*
 * Reads string values from Android's secure settings. getPropertyOne and getPropertyTwo use fixed
 * keys built by decode, and getProperty takes any key. All three go through readProperty, which
 * turns missing, empty or unreadable values into null.
 */
package cn.zenbedex.android.shell.json;

import android.content.Context;
import android.provider.Settings;

public final class PropertyReader {

    /**
     * Uses the same hex-and-chained-XOR scheme as the other decode routines, with key count ^ 0x25
     * and 0x26 as the mask for the first byte. It returns "" on failure.
     */
    private static String decode(String str, int count) {
        try {
            int bLen = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[bLen];
            for (int i = 0; i < bLen; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef"
                        .indexOf(chars[i * 2 + 1]));
            }
            byte key = (byte) (count ^ 0x25);

            bytes[0] ^= 0x26;

            byte b = bytes[0];
            for (int i = 1; i < bLen; i++) {
                bytes[i] ^= b ^ key;
                b = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPropertyOne(Context context) {
        // getProperty has no such check. There a null context makes getContentResolver throw a
        // NullPointerException, which read catches as a RuntimeException, so the result is also
        // null.
        if (context == null) {
            return null;
        }

        return readProperty(context, decode("720c0700101c181e101011", 57));
    }

    public static String getPropertyTwo(Context context) {
        if (context == null) {
            return null;
        }

        return readProperty(context, decode("5201585f1e141d1a0b48551c580f", 52));
    }

    public static String getProperty(Context context, String key) {
        return readProperty(context, key);
    }

    /**
     * The value under the key in the device's secure settings, or def when it is absent or cannot
     * be read.
     */
    static String read(Context context, String key, String def) {
        try {
            String value = Settings.Secure.getString(context.getContentResolver(), key);
            return value == null ? def : value;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * 读取属性值，空字符串视为null
     */
    private static String readProperty(Context context, String key) {
        // Passing "" as the default lets the next line treat absent, unreadable and empty values
        // all the same.
        String value = cn.zenbedex.android.shell.json.PropertyReader.read(context, key, "");
        return "".equals(value) ? null : value;
    }
}
