package cn.zenbedex.android.config.module;

import cn.zenbedex.android.config.proxy.AesCipher;
import android.net.wifi.WifiInfo;
import cn.zenbedex.android.settings.Settings2;

/**
 * Decodes strings when the class initializes and in the constructor; the return values are unused.
 */
public class WifiInfoReader extends AesCipher {
    static {
        decode("7529647e3f252d27353f646b2b2e323922296e7d3a2b2b24232c2d65e84405d7242424242424964417c5964405654405654417774417774405d7964417c524964405654417ca2c35", 35);
    }

    public WifiInfoReader(Class<?> clazz) {
        super(clazz);
        decode("656c743d216574747b7c7372", 124);
        decode("7528657f3e242c26343e656a2a2f333823286f7c3b2a2a25222d2c64e94504d6252525252525974516c4974504644504644516764516764504d6974516c425974504644516cb2d34", 34);
    }

    public final String read(WifiInfo wifiInfo, String str) {
        // Settings2.enabled is read at each call, so later changes affect later reads.
        return (String) invoke(decode("787f", 38), new Object[]{wifiInfo, str, Boolean.valueOf(Settings2.enabled)});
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
                // A character that is not lowercase hex makes indexOf return -1 and corrupts the
                // byte.
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos + 1])) & 255);
                i++;
            }
            // This key uses XOR 7, unlike Reporter's 27. For example, salt 124 gives 124 ^ 7 =
            // 123.
            byte key = (byte) ((salt ^ 7) & 255);
            // The first byte uses the fixed mask 22 and is not chained.
            bytes[0] = (byte) ((bytes[0] ^ 22) & 255);
            byte prev = bytes[0];
            for (int idx = 1; idx < len; idx++) {
                // Chaining uses the decoded previous byte, so the loop must run front to back.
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
