package cn.zenbedex.android.config.detect;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.config.proxy.SystemInfoReader;
import cn.zenbedex.android.config.target.registry.AesCipher;

/**
 * Checks device properties and a collected string for emulator signs; the first match returns true
 * and skips the later checks.
 */
public final class EmulatorDetector {
    static {
        // Results are discarded, so these calls only run the decoder once when the class loads.
        decode("09512e3e24434445", 105);
        decode("385d53120d4650535e565853460d135c454a5c5a5c46", 125);
        decode("094e787b767e707b6e2b6b65630a", 85);
        decode("290a1c1f121a141f0a", 49);
        decode("094375767b737d7663266106", 88);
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
            // Only the low 8 bits of seed matter, because of the byte cast.
            byte key = (byte) (seed ^ 0x2c);
            bytes[0] ^= 0x5b;
            byte previous = bytes[0];
            for (int index = 1; index < length; index++) {
                // Uses the already decoded previous byte, so the bytes must be decoded in order
                // from left to right.
                bytes[index] = (byte) (previous ^ bytes[index] ^ key);
                previous = bytes[index];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an empty hex string where bytes[0] does not exist, yields "".
            return "";
        }
    }

    public static boolean isEmulator(Context context, String paramString) {
        // A null context means no verdict, so the result is false rather than an exception.
        if (context == null)
            return false;
        if (!TextUtils.isEmpty(paramString)) {
            if ((paramString.contains(decode("092f191a171f111a0f4a0a04026b", 52)))
                    || (paramString.contains(decode("097345464b434d4653165136", 104)))) {
                return true;
            }
        }

        String manufacturer = Build.BRAND;
        //对Build.BRAND做一次截断
        String truncateBRAND;
        //长度大于30的只取前30个字符
        if (manufacturer != null && manufacturer.length() > 30) {
            truncateBRAND = manufacturer.substring(0, 30);
        } else {
            truncateBRAND = manufacturer;
        }
        if (decode("293b2d2e232b252e3b", 0).equals(truncateBRAND)) {
            return true;
        }
        String model = Build.MODEL;
        if (decode("09017e6e74131415", 57).equals(model)) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(decode("3a283d3735353727", 6));

        // A null callback leaves the collected text empty, so this final check returns false.
        SystemInfoReader callback = (SystemInfoReader) AesCipher.findClass(decode("38622f35746e666c7e742f2060657972696225317e6d6765696d666a75686832a30f4e9c6f6f6f6f6f6fdd0f5c8edd0f4e2e0f4e2e0f5c3c0f5c3c0f4e9cdd0f5c8e6fdd0f4e2e0f5c816073", 67));
        String blackBox;
        if (callback != null) {
            blackBox = callback.getRunningAppName(context, am);
        } else {
            blackBox = "";
        }
        return !TextUtils.isEmpty(blackBox)
                && blackBox.contains(decode("385e50110e4553505d555b50450e105f46495f595f45", 126));
    }
}
