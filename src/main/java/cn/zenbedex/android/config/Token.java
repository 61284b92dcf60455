/*
 * Holds a string value with a long timestamp and renders them as the timestamp, a decoded
 * separator and the value, in that order. The separator is rebuilt from hex text on every toString
 * call. decode reads each pair of hex digits as one byte, XORs the first byte with a constant,
 * then XORs each later byte with the byte decoded before it and with 0x79. Its timestamp argument
 * is not used. Any exception prints a stack trace and yields an empty string.
 */
package cn.zenbedex.android.config;

public final class Token {
    private String value;

    /**
     * 时间戳
     */
    private long timestamp;

    public Token(String value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    /**
     * 解码十六进制编码的混淆字符串
     */
    private static String decode(String src, int timestamp) {
        try {
            int ivLen = 4;
            // An odd-length input drops its last character, because the division rounds down.
            int nbsrc = src.length() / 2;
            char[] charsrc = src.toCharArray();
            byte[] bytesrc = new byte[nbsrc];
            String hexs = "0123456789abcdef";
            for (int i = 0; i < nbsrc; i++) {
                // The first digit of each pair is the high nibble, shifted left by 4, and the
                // second digit is the low nibble.
                int bt = (hexs.indexOf(charsrc[i * 2]) << ivLen) | hexs.indexOf(charsrc[i * 2 + 1]);
                bytesrc[i] = (byte) bt;
            }
            int ascii = 50;
            bytesrc[0] ^= ascii;
            byte xor = bytesrc[0];
            for (int i = 1; i < bytesrc.length; i++) {
                // Each byte depends on the byte decoded just before it, so the loop must run
                // upward from index 1.
                bytesrc[i] = (byte) (xor ^ bytesrc[i] ^ 0x79);
                xor = bytesrc[i];
            }
            return new String(bytesrc, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public final String toString() {
        return timestamp + decode("1679", 38) + value;
    }

    public final String getValue() {
        return value;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
