/*
 * Decrypts Base64 strings, byte arrays and streams with an AES cipher that takes an IV. The key
 * and IV come from the Bundle entries "k" and "iv"; when those are absent, KeyProvider.loadKey
 * supplies them from the "akParts" string. The Cipher is built lazily on first use by
 * ensureInitialized, and the inherited AtomicBoolean serves as the initialized flag. Failures are
 * logged under "ACCipher" and returned as null or an empty array rather than thrown.
 */
package com.sdk.engine.ai.crypto.aes;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.sdk.engine.net.IoUtils;
import com.sdk.engine.net.LogUtil;
import com.sdk.engine.net.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Extends AtomicBoolean only to hold the initialized flag read and set in ensureInitialized.
 */
final class IvAesDecryptor extends AtomicBoolean implements Decryptor {
    private Cipher cipher;
    private String keyParts;
    private KeyHolder keyHolder;

    public IvAesDecryptor(Bundle bundle) {
        if (bundle != null) {
            this.keyParts = bundle.getString("akParts");
            byte[] keyBytes = bundle.getByteArray("k");
            byte[] iv = bundle.getByteArray("iv");
            // If the key or IV entry is missing or empty, keyHolder stays null and the key is
            // looked up through KeyProvider on first use.
            if (!(keyBytes == null || keyBytes.length == 0 || iv == null || iv.length == 0)) {
                this.keyHolder = IvAesFactory.createKeyHolder(keyBytes, iv, null);
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build the cipher only once. If neither the
     * Bundle nor KeyProvider gives a key, it throws CryptoException and leaves the flag false, so
     * the next call tries again.
     */
    private synchronized void ensureInitialized() throws CryptoException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (!get()) {
            if (this.keyHolder != null || (this.keyHolder = KeyProvider.loadKey(true, this.keyParts)) != null) {
                this.cipher = Cipher.getInstance(StringDecoder.decode("4145532f4342432f504b86905dc2f1fa5393319f"));
                // Mode 2 is Cipher.DECRYPT_MODE.
                this.cipher.init(2, this.keyHolder.getSecretKey(), this.keyHolder.getIv());
                // The holder is dropped once the cipher holds the key and IV; a later call never
                // needs it because the flag is now set.
                this.keyHolder = null;
                set(true);
            } else {
                throw new CryptoException(String.format("%s get key failed!", new Object[]{"AES"}));
            }
        }
    }

    @Override
    public final byte[] getKeyBytes() {
        // This variant reports no key details: an empty array here and 0 for the size.
        return new byte[0];
    }

    @Override
    public final int getKeySize() {
        return 0;
    }

    @Override
    public final String decryptString(String text) {
        // Null or empty text returns null without building the cipher.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ensureInitialized();
            // Base64 flag 2 is NO_WRAP, matching what IvAesEncryptor produces; the plaintext is
            // decoded with the platform default charset.
            return new String(this.cipher.doFinal(Base64.decode(text, 2)));
        } catch (GeneralSecurityException e) {
            LogUtil.logException("ACCipher", e);
            return null;
        } catch (CryptoException e) {
            LogUtil.logException("ACCipher", e);
            return null;
        }
    }

    @Override
    public final byte[] decryptBytes(byte[] data) {
        // Empty or null input returns an empty array rather than null.
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        try {
            ensureInitialized();
            return this.cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogUtil.logException("ACCipher", e);
            return new byte[0];
        } catch (CryptoException e) {
            LogUtil.logException("ACCipher", e);
            return new byte[0];
        }
    }

    @Override
    public final byte[] decryptStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            ensureInitialized();
            // Pipes the stream through the cipher in 8192-byte chunks into an in-memory buffer, so
            // the whole plaintext is held at once; an IOException from reading still propagates to
            // the caller.
            CipherFactory.copyStream(inputStream, outputStream, this.cipher, 8192);
            return outputStream.toByteArray();
        } catch (GeneralSecurityException | CryptoException e) {
            LogUtil.logException("ACCipher", e);
            return new byte[0];
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }
}
