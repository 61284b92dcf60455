package app.download;

import android.util.Base64;

/**
 * Base64 of the stat keys.
 */
public class Base64Util {
    public static byte[] decode(byte[] encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
