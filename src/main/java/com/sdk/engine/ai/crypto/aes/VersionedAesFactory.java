/*
 * Factory that builds AES decryptors and encryptors which use no IV. Each one gets the same Bundle
 * from CipherFactory, keyed by "k", "version" and "akParts".
 */
package com.sdk.engine.ai.crypto.aes;

import android.os.Bundle;

import javax.crypto.spec.SecretKeySpec;

final class VersionedAesFactory extends CipherFactory {

    public VersionedAesFactory(Bundle bundle) {
        super(bundle);
    }

    /**
     * Returns null for null key bytes. The holder has no IV, keeps the version as given, and
     * records the key's byte length as its size.
     */
    public static KeyHolder createKeyHolder(byte[] keyBytes, byte[] version) {
        if (keyBytes == null) {
            return null;
        }
        return new KeyHolder(new SecretKeySpec(keyBytes, "AES"), null, version, keyBytes.length);
    }

    @Override
    public final Decryptor createDecryptor() {
        return new VersionedAesDecryptor(this.bundle);
    }

    @Override
    public final Encryptor createEncryptor() {
        return new VersionedAesEncryptor(this.bundle);
    }
}
