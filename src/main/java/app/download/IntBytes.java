package app.download;

/**
 * An int as four big-endian bytes, and back.
 */
public class IntBytes {
    public static byte[] fromInt(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** 0 for anything but four bytes. */
    public static int toInt(byte[] bytes) {
        if (bytes.length != 4) {
            return 0;
        }
        return (bytes[0] & 0xFF) << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
    }
}
