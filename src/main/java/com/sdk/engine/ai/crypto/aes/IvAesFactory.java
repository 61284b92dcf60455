/*
 * Factory that builds IV-based AES decryptors and encryptors. Each one gets the Bundle held by
 * CipherFactory, so both read the same "k", "iv" and "akParts" entries.
 */
package com.sdk.engine.ai.crypto.aes;

import android.os.Bundle;

import javax.crypto.spec.SecretKeySpec;

final class IvAesFactory extends CipherFactory {

    public IvAesFactory(Bundle bundle) {
        super(bundle);
    }

    /**
     * Returns null for null key bytes. The key size stored is the key's byte length, so a 16-byte
     * key gives 16. The IV and version are passed through unchecked.
     */
    public static KeyHolder createKeyHolder(byte[] keyBytes, byte[] iv, byte[] version) {
        if (keyBytes == null) {
            return null;
        }
        return new KeyHolder(new SecretKeySpec(keyBytes, "AES"), iv, version, keyBytes.length);
    }

    @Override
    public final Decryptor createDecryptor() {
        return new IvAesDecryptor(this.bundle);
    }

    @Override
    public final Encryptor createEncryptor() {
        return new IvAesEncryptor(this.bundle);
    }
}
