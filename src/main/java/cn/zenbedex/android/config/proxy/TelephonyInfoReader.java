package cn.zenbedex.android.config.proxy;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

public class TelephonyInfoReader extends AesCipher {
    static {
        // The decoded value is discarded.
        decode("1f6a273d7c666e64767c2728686d717a616a2d3b706362737f60666c2cab074694676767676767d5075486d5074626074626075434075434074694d507548667d50746260754896a65",
                2);
    }

    public TelephonyInfoReader(Class clazz) {
        super(clazz);
        // The decoded values are discarded.
        decode("0f5a420b125a494859554a4c46", 40);
        decode("1f0b465c1d070f05171d4649090c101b000b4c5a110203121e01070d4dca6627f5060606060606b46635e7b46627476627476635556635556627f5b46635e706b46627476635e80b04",
                99);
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
            // This file's key constant is 0x65 and its first-byte mask is 0x7c. For seed 40 the
            // key is 0x4d.
            byte key = (byte) (seed ^ 0x65);
            bytes[0] ^= 0x7c;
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

    public final String getCarrierInfo(Context context) {
        // Returns null when the target method is missing, fails, or does not take one Context.
        return (String) this.invoke(decode("1232", 8), context);
    }

    public final Map getCellInfo(Context context, TelephonyManager telephonyManager) {
        // The middle argument is always passed as null, so the target's second parameter must
        // accept null.
        return (Map) this.invoke(decode("1266", 93), context, null, telephonyManager);
    }
}
