package app.download;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES of a {@link SecureStore} section: the section's key, made from the store's password, and
 * per value the 16 bytes that {@link SecureStorage} derives from its key as the IV.
 */
public class StorageCipher {
    public final SecretKey key;

    public StorageCipher(SecretKey key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] data, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, data, iv);
    }

    /** null when the bytes are missing or do not decrypt with this key. */
    public byte[] decrypt(byte[] data, byte[] iv) {
        return data == null ? null : run(Cipher.DECRYPT_MODE, data, iv);
    }

    public byte[] run(int mode, byte[] data, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(CryptoUtil.AesParams.TRANSFORMATION);
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
