package cn.zenbedex.android.config.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import cn.zenbedex.android.config.proxy.SystemInfoReader;
import cn.zenbedex.android.config.target.registry.AesCipher;
import cn.zenbedex.android.settings.Settings2;

public final class SystemInfo {
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        // Returns null when disabled, when no holder is found, or when anything below throws,
        // including a failed cast.
        if (!Settings2.enabled) return null;
        try {
            SystemInfoReader sh = (SystemInfoReader) AesCipher.findClass(
                    decode("2b410c16574d454f5d570c0343465a514a4106125d4e44464a4e4549564b4b11802c6dbf4c4c4c4c4c4cfe2c7fadfe2c6d0d2c6d0d2c7f1f2c7f1f2c6dbffe2c7fad4cfe2c6d0d2c7fa24350", 61)
            );
            if (null != sh) {
                return sh.getPackageInfo(packageManager, packageName);
            }
        } catch (Exception ignore) {}
        return null;
    }

    public static String getInfo() {
        if (!Settings2.enabled) {
            return "";
        }
        String res = null;
        // Unlike getPackageInfo, nothing here catches exceptions, so a failure in findClass or the
        // cast reaches the caller.
        SystemInfoReader ss = (SystemInfoReader) AesCipher.findClass(
                decode("2b2568723329212b3933686727223e352e256276392a20222e2a212d322f2f75e44809db2828282828289a481bc99a480969480969481b7b481b7b4809db9a481bc9289a480969481bc62734", 89)
        );
        if (null != ss) {
            res = ss.getRunningInfo();
        }
        // Callers get "" instead of null whether the feature is disabled, no holder exists, or the
        // holder returned null.
        return null == res ? "" : res;
    }

    public static String getInfo(Context context) {
        if (!Settings2.enabled) {
            return "";
        }
        String res = null;
        SystemInfoReader ss = (SystemInfoReader) AesCipher.findClass(
                decode("2b1c514b0a101812000a515e1e1b070c171c5b4f0013191b171318140b16164cdd7130e2111111111111a37122f0a37130507130507122427122427130e2a37122f011a37130507122ff1e0d", 96)
        );
        if (null != ss) {
            res = ss.getSystemString(context);
        }
        // Same null-to-"" rule as the no-argument overload.
        return null == res ? "" : res;
    }

    public static String getInfo(Context context, ActivityManager activityManager) {
        if (!Settings2.enabled) {
            return "";
        }
        String res = null;
        SystemInfoReader ss = (SystemInfoReader) AesCipher.findClass(
                decode("2b5e130948525a504248131c5c59454e555e190d42515b5955515a564954540e9f3372a0535353535353e13360b2e13372123372123360003360003372a0e13360b253e13372123360bd5c4f", 34)
        );
        if (null != ss) {
            res = ss.getRunningAppName(context, activityManager);
        }
        return null == res ? "" : res;
    }

    // Hex-decodes the string, then undoes a chained XOR keyed by n.
    private static String decode(String s, int n) {
        try {
            int len = s.length() / 2;
            final char[] cs = s.toCharArray();
            final byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i << 1;
                int h = "0123456789abcdef".indexOf(cs[pos]) << 4;
                int l = "0123456789abcdef".indexOf(cs[pos + 1]);
                bs[i] = (byte) (h | l);
            }
            // The constants differ from the decoder in CompatUtils. For n = 61 the key is 0x3d ^
            // 0x71 = 0x4c, and the first byte is unmasked with 0x48.
            final byte k = (byte) (n ^ 0x71);
            // Empty input fails here at bs[0] and yields "" through the catch.
            bs[0] ^= 0x48;
            byte last = bs[0];
            for (int i = 1; i < len; i++) {
                // Chaining uses the previous decoded byte, so bytes must be processed in order.
                bs[i] = (byte) (last ^ bs[i] ^ k);
                last = bs[i];
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
