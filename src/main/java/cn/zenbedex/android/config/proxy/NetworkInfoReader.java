package cn.zenbedex.android.config.proxy;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkInfoReader extends AesCipher {
    static {
        // The decoded value is discarded.
        decode("4118554f0e141c16040e555a1a1f030813185f571619170008131455d97534e6151515151515a77526f4a77534547534547526467526467534e6a77526f415a77534547526fb0d1e",
                60);
    }

    public NetworkInfoReader(Class clazz) {
        super(clazz);
        // The decoded values are discarded.
        decode("511e064f480a050b1c140f08", 32);
        decode("412568723329212b3933686727223e352e25626a2b242a3d352e2968e44809db2828282828289a481bc99a480969480969481b7b481b7b4809db9a481bc9289a480969481bc63023",
                1);
    }

    // Decodes a hex string whose bytes are chained with XOR against the seed.
    private static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // This file's key constant is 0x29 and its first-byte mask is 0x22. For seed 1 the key
            // is 0x28.
            byte key = (byte) (seed ^ 0x29);
            bytes[0] ^= 0x22;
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

    public final String getLocationInfo(Context context, LocationManager locationManager) {
        // Passes four arguments: the context, the manager, a setting flag, and the int 53,
        // autoboxed. The target method must accept them in this order, or invoke returns null.
        return (String) this.invoke(decode("4c3c", 75), context, locationManager, cn.zenbedex.android.settings.Settings2.enabled, 53);
    }

    /**
     * Returns null on any reflection failure, and also when the target returns null.
     */
    public final String getMacAddress(WifiInfo wifiInfo) {
        return (String) this.invoke(decode("4c36", 67), wifiInfo);
    }

    /**
     * Unlike getBssid, this takes the WifiManager rather than a WifiInfo.
     */
    public final String getSsid(WifiManager wifiManager) {
        return (String) this.invoke(decode("4c30", 67), wifiManager);
    }

    public final String getBssid(WifiInfo wifiInfo) {
        return (String) this.invoke(decode("4c6f", 27), wifiInfo);
    }
}
