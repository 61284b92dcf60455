/*
 * Decrypts strings, byte arrays and streams with an AES cipher that uses no IV. It follows the
 * same lazy, AtomicBoolean-guarded setup as IvAesDecryptor. Differences: the Bundle needs
 * "version" instead of "iv", KeyProvider.loadKey is called with false, and the key bytes and size
 * are copied out of the holder so getKeyBytes and getKeySize can report them. Failures are logged
 * under "AECipher" and returned as null or an empty array.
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
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

final class VersionedAesDecryptor extends AtomicBoolean implements Decryptor {
    private Cipher cipher;
    private KeyHolder keyHolder;
    private String keyParts;
    /**
     * Filled only by a successful ensureInitialized; until then keyBytes is null and keySize is 0.
     */
    private byte[] keyBytes;
    private int keySize;

    public VersionedAesDecryptor(Bundle bundle) {
        if (bundle != null) {
            this.keyParts = bundle.getString("akParts");
            byte[] key = bundle.getByteArray("k");
            byte[] version = bundle.getByteArray("version");
            // Both the key and the version must be non-empty. A key without a version is ignored
            // and the key is looked up through KeyProvider instead.
            if (!(key == null || key.length == 0 || version == null || version.length == 0)) {
                this.keyHolder = VersionedAesFactory.createKeyHolder(key, version);
            }
        }
    }

    private synchronized void ensureInitialized() throws CryptoException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        if (!get()) {
            if (this.keyHolder != null || (this.keyHolder = KeyProvider.loadKey(false, this.keyParts)) != null) {
                // Initialized without an IV parameter, unlike the IV variant.
                this.cipher = Cipher.getInstance(StringDecoder.decode("4145532f454342ea8d07c2f1fa5393319f"));
                this.cipher.init(2, this.keyHolder.getSecretKey());
                // The key details are copied before the holder is cleared, since the holder is no
                // longer kept after this point.
                this.keyBytes = this.keyHolder.getKeyBytes();
                this.keySize = this.keyHolder.getKeySize();
                this.keyHolder = null;
                set(true);
            } else {
                throw new CryptoException(String.format("%s get key failed!", new Object[]{"AES"}));
            }
        }
    }

    @Override
    public final byte[] getKeyBytes() {
        // Asking for the key forces initialization. If that fails, the error is only logged and
        // the still-unset field (null) is returned.
        try {
            ensureInitialized();
        } catch (NoSuchPaddingException e) {
            LogUtil.logException("AECipher", e);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logException("AECipher", e);
        } catch (InvalidKeyException e) {
            LogUtil.logException("AECipher", e);
        } catch (CryptoException e) {
            LogUtil.logException("AECipher", e);
        }
        return this.keyBytes;
    }

    @Override
    public final int getKeySize() {
        // If initialization fails, the error is logged and keySize keeps its default of 0.
        try {
            ensureInitialized();
        } catch (NoSuchPaddingException e) {
            LogUtil.logException("AECipher", e);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logException("AECipher", e);
        } catch (InvalidKeyException e) {
            LogUtil.logException("AECipher", e);
        } catch (CryptoException e) {
            LogUtil.logException("AECipher", e);
        }
        return this.keySize;
    }

    @Override
    public final String decryptString(String text) {
        // Null or empty text returns null; otherwise the input is decoded as NO_WRAP Base64 before
        // decrypting.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ensureInitialized();
            return new String(this.cipher.doFinal(Base64.decode(text, 2)));
        } catch (GeneralSecurityException e) {
            LogUtil.logException("AECipher", e);
            return null;
        } catch (CryptoException e) {
            LogUtil.logException("AECipher", e);
            return null;
        }
    }

    @Override
    public final byte[] decryptBytes(byte[] data) {
        // Empty or null input returns an empty array without building the cipher.
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        try {
            ensureInitialized();
            return this.cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogUtil.logException("AECipher", e);
            return new byte[0];
        } catch (CryptoException e) {
            LogUtil.logException("AECipher", e);
            return new byte[0];
        }
    }

    @Override
    public final byte[] decryptStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            ensureInitialized();
            // Streams through the cipher in 8192-byte chunks into memory; any security or key
            // failure returns an empty array, while an IOException propagates.
            CipherFactory.copyStream(inputStream, outputStream, this.cipher, 8192);
            return outputStream.toByteArray();
        } catch (GeneralSecurityException | CryptoException e) {
            LogUtil.logException("AECipher", e);
            return new byte[0];
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }
}
