package app.download;

/**
 * Lower-case hex digits of bytes.
 */
public class HexUtil {
    public static char[] encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = CryptoUtil.HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = CryptoUtil.HEX_DIGITS[bytes[i] & 0x0F];
        }
        return out;
    }
}
