package cn.zenbedex.captchalib.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class DeflateCodec {

    /** Charset used to convert between strings and bytes. */
    private static final String CHARSET = decodeString("", 81);

    /**
     * Compress the input bytes by the deflater, scramble them and encode them as Base64.
     *
     * @param utf8Str the string to be compressed
     * @return the compressed, scrambled and Base64-encoded string
     * @throws Exception the exception if it goes wrong
     */
    public static String compress(String utf8Str) throws Exception {
        if (TextUtils.isEmpty(utf8Str)) {
            return "";
        }
        byte[] inputBytes = utf8Str.getBytes(CHARSET);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[2 * inputBytes.length];
        Deflater deflater = new Deflater();
        deflater.setInput(inputBytes);
        deflater.finish();
        int len = deflater.deflate(buf);
        deflater.end();
        bos.write(buf, 0, len);
        byte[] compressBytes = bos.toByteArray();
        int length = compressBytes.length;
        // too short to scramble: fall back to plain Base64 of the input
        if (length < 6) {
            return new String(android.util.Base64.encode(utf8Str.getBytes(), 2), CHARSET);
        }
        // scramble the deflated bytes
        compressBytes[0] ^= 0xd;
        compressBytes[1] ^= 0x13;
        for (int i = 2; i < length - 4; i++) {
            compressBytes[i] ^= ((13 + 6 * (i - 2)) & 0xFF);
        }
        compressBytes[length - 3] ^= 0xfc;
        compressBytes[length - 4] ^= 0xa0;
        compressBytes[length - 2] ^= 0xc6;
        compressBytes[length - 1] ^= 0x4e;
        return android.util.Base64.encodeToString(compressBytes, 2);
    }

    public static String decodeString(String encoded, int seed) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "".indexOf(chars[idx]) << 4;
                int lo = "".indexOf(chars[idx + 1]);
                data[i] = (byte) (hi | lo);
            }
            byte xorKey = (byte) (seed ^ 0x30);
            data[0] ^= (byte) 87;
            byte last = data[0];
            for (int i = 1; i < len; i++) {
                byte current = data[i];
                data[i] = (byte) (last ^ data[i] ^ xorKey);
                last = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String input) {
        try {
            byte[] data = Base64.decode(input, 0);
            byte[] key = "".getBytes();
            for (int i = 0, ds = data.length, ks = key.length; i < ds; i++) {
                data[i] ^= key[i % ks];
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
