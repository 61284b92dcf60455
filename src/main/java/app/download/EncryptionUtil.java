/*
 * Encrypts strings with AES or an RSA public key and renders the ciphertext as hex text, and
 * hashes bytes with SHA-1. Cipher and key-factory instances are created on first use and cached in
 * static fields shared by all callers. Each encrypt method returns the input unchanged when it is
 * null or blank, and returns null when any step throws.
 */
package app.download;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptionUtil {
    public final static String TAG = "stat.EncryptionUtil";

    /**
     * Filled lazily by the getters below and reused afterwards; each encrypt call re-initialises
     * the cipher before using it.
     */
    public static Cipher aesCipher = null;
    public static Cipher rsaCipher = null;
    public static KeyFactory rsaKeyFactory = null;

    public static Cipher getAesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (EncryptionUtil.aesCipher == null) {

            EncryptionUtil.aesCipher = Cipher.getInstance("AES");
        }
        return EncryptionUtil.aesCipher;
    }

    public static Cipher getRsaCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (EncryptionUtil.rsaCipher == null) {

            EncryptionUtil.rsaCipher = Cipher.getInstance("RSA");
        }
        return EncryptionUtil.rsaCipher;
    }

    public static KeyFactory getRsaKeyFactory() throws NoSuchAlgorithmException {
        if (EncryptionUtil.rsaKeyFactory == null) {

            EncryptionUtil.rsaKeyFactory = KeyFactory.getInstance("RSA");
        }

        return EncryptionUtil.rsaKeyFactory;
    }

    public static synchronized String encryptAes(String value, byte[] key) {
        try {
            // A blank value such as "  " comes back as "  ", not encrypted.
            if (value == null || value.trim().length() == 0) {
                return value;
            }

            // The key must be 16, 24 or 32 bytes; any other length makes init throw, so the method
            // returns null.
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            final Cipher cipher = getAesCipher();
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return toHex(cipher.doFinal(value.getBytes("utf-8")));

        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized String encryptRsa(String value, String keyString) {
        try {
            if (value == null || value.trim().length() == 0) {
                return value;
            }

            // The key string is expected to be Base64 text of an X.509-encoded public key.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64Util.decode(keyString.getBytes()));
            PublicKey publicKey = getRsaKeyFactory().generatePublic(pubKeySpec);
            final Cipher cipher = getRsaCipher();
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // RSA caps plaintext length by key size and padding, so an overly long value fails
            // here and yields null.
            return toHex(cipher.doFinal(value.getBytes("utf-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized String encryptAesWithKey(String value, String keyString) {
        try {
            if (value == null || value.trim().length() == 0) {
                return value;
            }
            // Unlike encryptAes, the key arrives as Base64 text and is decoded first.
            final byte[] keyBytes = Base64Util.decode(keyString.getBytes());
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            final Cipher cipher = getAesCipher();
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return toHex(cipher.doFinal(value.getBytes("utf-8")));

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null source throws inside update and ends with an empty string, as does a missing SHA-1
     * provider.
     */
    public static synchronized String sha1Hex(byte[] source) {
        try {
            final MessageDigest MD = MessageDigest.getInstance("SHA-1");
            MD.update(source);
            // Converts the 20-byte SHA-1 digest to text with the same hex routine as the
            // ciphertexts.
            return toHex(MD.digest());
        } catch (NoSuchAlgorithmException e) {
        } catch (NullPointerException e) {
        }

        return "";
    }

    public static String toHex(byte[] bytes) {
        return String.valueOf(HexUtil.encode(bytes));
    }
}
