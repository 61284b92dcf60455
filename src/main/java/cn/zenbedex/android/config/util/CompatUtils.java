package cn.zenbedex.android.config.util;

import android.content.Context;
import android.os.Build;

public final class CompatUtils {
    static {
        decode("4d393c202b303b7c68232129322c362c3037765934363020363a2a3a382537202c25353a34232b3037", 37);
        decode("4d282d313a212a6d79323038233d273d2126674825272131272b362c36243f3a3e332b20323236", 52);
        decode("4d0d08141f040f485c17151d0618021804034265051813151e0913", 17);
        decode("4f2e20616d2d28343f242f687c37353d263822382423624b20332934253f25372f222b23393c332221", 49);
        decode("4d73766a617a713622696b6378667c667a7d3c157e6d7777696e6464", 111);
        decode("4d0b0e121902094e5a11131b001e041e020544680a1d14151f041f18", 23);

        decode("4d65607c776c6720347f7d756e706a706c6b2a05686a6c7c6a6673656d6170796966687f776c6b", 121);
        decode("4d292c303b202b6c78333139223c263c2027664924262030262a2e382929302a21333337", 53);
    }

    public static boolean isBelowApi18(int i) {
        return Build.VERSION.SDK_INT < 18;
    }

    public static boolean hasPermission(Context context) {
        return hasPermission(context, decode("4d24213d362d2661753e3c342f312b312d2a6b573c2f2e3024332c2a2031272c3e3e3a", 56));
    }

    public static boolean hasPermission(Context context, String str) {
        // checkPermission returns 0 (PackageManager.PERMISSION_GRANTED) only when granted. The
        // check is for this process's own pid and uid.
        return context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid()) == 0;
    }

    public static boolean hasPermissions(Context context, String... strArr) {
        // Every entry is checked, and any one that is not granted makes the result false.
        for (int i = 0; i < strArr.length; i++) {
            if (context.checkPermission(strArr[i], android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isApiAtLeast(int i) {
        return Build.VERSION.SDK_INT >= i;
    }

    // Hex-decodes the string, then undoes a chained XOR keyed by n.
    private static String decode(String s, int n) {
        try {
            // An odd trailing character is dropped. An empty string makes bs[0] throw below, and
            // the catch turns that into "".
            int len = s.length() / 2;
            final char[] cs = s.toCharArray();
            final byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i << 1;
                // Only lowercase hex is accepted. Any other character gives indexOf -1 and a wrong
                // byte, not an exception.
                int h = "0123456789abcdef".indexOf(cs[pos]) << 4;
                int l = "0123456789abcdef".indexOf(cs[pos + 1]);
                bs[i] = (byte) (h | l);
            }
            // For n = 37 the key is 0x25 ^ 0x13 = 0x36.
            final byte k = (byte) (n ^ 0x13);
            bs[0] ^= 0x2c;
            byte last = bs[0];
            for (int i = 1; i < len; i++) {
                // Each byte is unmasked with the previous decoded byte, so the loop must run front
                // to back.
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
