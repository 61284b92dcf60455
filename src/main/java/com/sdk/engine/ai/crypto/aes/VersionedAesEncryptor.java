package com.sdk.engine.ai.crypto.aes;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.sdk.engine.net.LogUtil;
import com.sdk.engine.net.StringDecoder;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/** The encrypting side of {@link VersionedAesDecryptor}: the same hidden cipher name, no IV. */
final class VersionedAesEncryptor extends AtomicBoolean implements Encryptor {
    private Cipher cipher;
    private KeyHolder keyHolder;
    private String keyParts;
    private byte[] keyBytes;
    private int keySize;

    public VersionedAesEncryptor(Bundle bundle) {
        if (bundle != null) {
            this.keyParts = bundle.getString("akParts");
            byte[] key = bundle.getByteArray("k");
            byte[] version = bundle.getByteArray("version");
            if (!(key == null || key.length == 0 || version == null || version.length == 0)) {
                this.keyHolder = VersionedAesFactory.createKeyHolder(key, version);
            }
        }
    }

    private synchronized void ensureInitialized() throws CryptoException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        if (!get()) {
            if (this.keyHolder != null || (this.keyHolder = KeyProvider.loadKey(false, this.keyParts)) != null) {
                this.cipher = Cipher.getInstance(StringDecoder.decode("4145532f454342ea8d07c2f1fa5393319f"));
                this.cipher.init(1, this.keyHolder.getSecretKey());
                this.keyBytes = this.keyHolder.getKeyBytes();
                this.keySize = this.keyHolder.getKeySize();
                this.keyHolder = null;
                set(true);
            } else {
                throw new CryptoException(String.format("%s get key failed!", "AES"));
            }
        }
    }

    @Override
    public final byte[] getKeyBytes() {
        try {
            ensureInitialized();
        } catch (GeneralSecurityException | CryptoException e) {
            LogUtil.logException("AECipher", e);
        }
        return this.keyBytes;
    }

    @Override
    public final int getKeySize() {
        try {
            ensureInitialized();
        } catch (GeneralSecurityException | CryptoException e) {
            LogUtil.logException("AECipher", e);
        }
        return this.keySize;
    }

    @Override
    public final String encryptString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        byte[] encrypted = encryptBytes(text.getBytes());
        return encrypted.length == 0 ? null : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    @Override
    public final byte[] encryptBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        try {
            ensureInitialized();
            return this.cipher.doFinal(data);
        } catch (GeneralSecurityException | CryptoException e) {
            LogUtil.logException("AECipher", e);
            return new byte[0];
        }
    }
}
