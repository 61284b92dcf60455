/*
 * Produces hex-encoded SHA-1 hashes of strings, plus helpers for bytes, random data and key
 * material. hashString first checks a shared LRU cache under the cache's lock. On a miss it takes
 * a per-thread MessageDigest, hashes the string's UTF-16LE bytes from toUtf16Bytes, formats them
 * with toHex behind HASH_PREFIX, and caches the result. randomBytes draws from a lazily created,
 * shared SecureRandom. AesParams and PbeParams only hold cipher constants.
 */
package app.download;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class CryptoUtil {

    /**
     * Leading character of every hashString result, so each result is 41 chars: this char followed
     * by 40 hex digits of the 20-byte SHA-1.
     */
    public static final char HASH_PREFIX = 'a';

    public static final StringLruCache cache = new StringLruCache();

    public static final int FLAG_ENABLED = 1;

    public static String hashString(String s) {
        if (s == null) {
            return null;
        }
        // The lock covers only the lookup and the insert while hashing runs unlocked, so two
        // threads that miss on the same string may both hash it and store the same value.
        synchronized (cache) {
            String result = cache.get(s);
            if (result != null) {
                return result;
            }
        }
        // A null here means either the first call on this thread or an earlier failed lookup,
        // because a null digest is stored too; either way getInstance is tried again.
        MessageDigest digest = threadDigest.get();
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("SHA1");
            } catch (NoSuchAlgorithmException ignored) {
                digest = null;
            } catch (NullPointerException ignored) {
                digest = null;
            }
            threadDigest.set(digest);
        } else {
            // Clears any state left in this thread's digest from a previous use.
            digest.reset();
        }

        if (digest != null) {
            String result = toHex(HASH_PREFIX, digest.digest(toUtf16Bytes(s)));
            synchronized (cache) {
                cache.put(s, result);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * One digest per thread, because a MessageDigest holds state while hashing and cannot be
     * shared between threads at the same time.
     */
    public static final ThreadLocal<MessageDigest> threadDigest
            = new ThreadLocal<MessageDigest>();

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * Writes each char low byte first and then high byte (UTF-16 little-endian, no byte order
     * mark); for example 'A' (0x0041) becomes 0x41, 0x00. A null string throws.
     */
    public static byte[] toUtf16Bytes(String s) {
        final char[] chars = s.toCharArray();
        final byte[] data = new byte[chars.length * 2];
        for (int i = 0; i < chars.length; i++) {
            data[i + i] = (byte) chars[i];
            // the high byte is taken from the full char
            data[i + i + 1] = (byte) (chars[i] >> 8);
        }
        return data;
    }

    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Output length is 2n+1 with the prefix at index 0. Each byte is masked to 0..255 and written
     * high nibble first, so byte 0xAB (-85 as a Java byte) becomes "ab". An empty array yields
     * just the prefix.
     */
    public static String toHex(char prefix, byte[] bytes) {
        final char[] hexChars = new char[bytes.length * 2 + 1];
        hexChars[0] = prefix;
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[(j << 1) + 1] = HEX_DIGITS[v >>> 4];
            hexChars[(j << 1) + 1 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Gets some number of bytes from a SecureRandom. Falls back to Random if
     * there is a problem with SecureRandom.
     *
     * @param length number of bytes to generate
     * @return a byte array of length `length`
     */
    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        SecureRandom sr = getSecureRandom();
        if (null != sr) {
            sr.nextBytes(bytes);
        } else {
            new Random().nextBytes(bytes);
        }
        return bytes;
    }

    public static SecureRandom secureRandom;

    /**
     * Synchronized so the shared instance is created once; if construction fails it stays null and
     * each later call tries again.
     */
    public static synchronized SecureRandom getSecureRandom() {
        if (null == secureRandom) {
            try {
                secureRandom = new SecureRandom();
            } catch (NullPointerException e) {
                // leave it null; callers fall back to Random
            }
        }
        return secureRandom;
    }

    public static class AesParams {

        public static final String ALGORITHM = "AES";
        public static final int KEY_SIZE = 128;

        public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    }

    public static class PbeParams {

        public static final String PBE_ALGORITHM = "PBEWITHSHAAND256BITAES-CBC-BC";
        /**
         * Points at AesParams.TRANSFORMATION, so both parameter sets use the same cipher
         * transformation string.
         */
        public static final String CIPHER_TRANSFORMATION = AesParams.TRANSFORMATION;

        public static final int SALT_LENGTH = 32;
        public static final int ITERATIONS = 37;
        public static final int KEY_SIZE_BITS = 128;

    }

    /**
     * Concatenates the password, the package name and the alias in that order into a new array, so
     * password "pw", package "p.q" and alias "k" give "pwp.qk"; the password array itself is left
     * unchanged.
     */
    public static char[] buildKey(Context context, String alias, char[] password) {
        String packName = context.getPackageName();

        char[] pwdParams = new char[password.length + packName.length() + alias.length()];
        System.arraycopy(password, 0, pwdParams, 0, password.length);
        System.arraycopy(packName.toCharArray(), 0, pwdParams, password.length, packName.length());
        System.arraycopy(alias.toCharArray(), 0, pwdParams, password.length + packName.length(), alias.length());
        return pwdParams;
    }

    /**
     * Copies chars from index 1 onward as single low bytes into a zero-filled array of exactly
     * bufsz, skipping index 0. For example "abcd" with bufsz 8 gives b, c, d and five zeros. An
     * empty string gives all zeros and null gives null.
     */
    public static byte[] toTruncatedBytes(String src, int bufsz) {
        if (src == null) {
            return null;
        }

        int length = src.length();
        // A string longer than bufsz fills the whole buffer; a shorter one supplies length-1 chars
        // because the first char is not copied.
        if (length >= bufsz + 1) {
            length = bufsz;
        } else {
            length = length - 1;
        }
        byte[] dest = new byte[bufsz];
        for (int i = 0; i < bufsz; i++) {
            if (i < length) {
                dest[i] = (byte) (src.charAt(i + 1));
            } else {
                dest[i] = 0;
            }
        }
        return dest;
    }
}
