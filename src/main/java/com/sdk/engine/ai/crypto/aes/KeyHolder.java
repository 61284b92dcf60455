package com.sdk.engine.ai.crypto.aes;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** An AES key with its IV (null for the versioned codec) and its version. */
final class KeyHolder {
    private final SecretKeySpec secretKey;
    private final byte[] iv;
    private final byte[] version;
    private final int keySize;

    KeyHolder(SecretKeySpec secretKey, byte[] iv, byte[] version, int keySize) {
        this.secretKey = secretKey;
        this.iv = iv;
        this.version = version;
        this.keySize = keySize;
    }

    Key getSecretKey() {
        return secretKey;
    }

    AlgorithmParameterSpec getIv() {
        return new IvParameterSpec(iv);
    }

    /** The key version bytes. */
    byte[] getKeyBytes() {
        return version;
    }

    int getKeySize() {
        return keySize;
    }
}
