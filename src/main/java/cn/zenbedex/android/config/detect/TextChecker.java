package cn.zenbedex.android.config.detect;

import android.text.TextUtils;

public final class TextChecker {
    static {
        decode("131f252328253477571f382916032d", 68);
    }

    // 十六进制串转为字节后做链式异或还原
    private static String decode(String hex, int seed) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x6a);
            bytes[0] ^= 0x47;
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
     * Null or empty input is false. Otherwise this is a plain substring test against one decoded
     * marker, and it is case-sensitive.
     */
    public static boolean containsMarker(String paramString) {
        if (!TextUtils.isEmpty(paramString) && paramString.contains(decode("136d57515a574605256d4a5b64715f", 54))) {
            return true;
        } else {
            return false;
        }
    }
}
