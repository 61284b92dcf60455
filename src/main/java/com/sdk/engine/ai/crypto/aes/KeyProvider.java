package com.sdk.engine.ai.crypto.aes;

/**
 * The engine's built-in AES key, used when the Bundle brings none. Its key material is not part
 * of this code base, so there is no built-in key: the codecs take their "get key failed" path.
 */
final class KeyProvider {
    private KeyProvider() {
    }

    static KeyHolder loadKey(boolean withIv, String keyParts) {
        return null;
    }
}
