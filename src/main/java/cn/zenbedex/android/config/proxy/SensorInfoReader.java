package cn.zenbedex.android.config.proxy;

import android.hardware.SensorManager;

import java.util.List;

public class SensorInfoReader extends AesCipher {
    static {
        // The decoded value is discarded.
        decode("4079342e6f757d77656f343b7b7e626972793e29627f69686928b8145587747474747474c6144795c6145535145535144727144727145587c614479574c614553514479a7869",
                71);
    }

    public SensorInfoReader(Class clazz) {
        super(clazz);
        // The decoded values are discarded.
        decode("50130b425a120f191819", 55);
        decode("400f425819030b011319424d0d08141f040f485f14091f1e1f5ece6223f1020202020202b06231e3b06223436223436231516231516223f1b06231e302b06223436231ec0e1f",
                49);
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
            // This file uses key constant 0x33 and first-byte mask 0x23, so its strings cannot be
            // decoded with another class's decode.
            byte key = (byte) (seed ^ 0x33);
            bytes[0] ^= 0x23;
            byte previous = bytes[0];
            // Chained decode: each output byte feeds the next one's XOR.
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
     * A null from invoke means the method is missing, it failed, or it returned null. All of these
     * are replaced by a fixed fallback string, so callers never get null.
     */
    public final String getSensorModel() {
        String result = (String) this.invoke(decode("4d18", 115));
        if (result == null) {
            return decode("781d", 40);
        }
        return result;
    }

    public final String getSensorVendor() {
        String result = (String) this.invoke(decode("4d0f", 102));
        if (result == null) {
            return decode("7836", 3);
        }
        return result;
    }

    public final String getSensorType() {
        String result = (String) this.invoke(decode("4d2c", 68));
        if (result == null) {
            return decode("786f", 90);
        }
        return result;
    }

    public final String getSensorVersion() {
        String result = (String) this.invoke(decode("4d17", 121));
        if (result == null) {
            return decode("787f", 74);
        }
        return result;
    }

    /**
     * The manager is passed as the only argument to the first method with this name. A null result
     * can mean failure as well as no sensors.
     */
    public final List getSensorList(SensorManager sensorManager) {
        return (List) this.invoke(decode("4d07", 109), sensorManager);
    }

    /**
     * Errors are swallowed by invoke, so a failed registration is not reported to the caller.
     */
    public final void register(SensorManager sensorManager) {
        this.invoke(decode("4d37", 90), sensorManager);
    }

    public final String getSensorName() {
        String result = (String) this.invoke(decode("4d2d", 66));
        if (result == null) {
            return decode("7825", 16);
        }
        return result;
    }

    /**
     * Like register, failures are silent. Callers cannot tell whether unregistering took effect.
     */
    public final void unregister(SensorManager sensorManager) {
        this.invoke(decode("4d7d", 17), sensorManager);
    }
}
