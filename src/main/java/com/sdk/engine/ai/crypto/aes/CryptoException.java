package com.sdk.engine.ai.crypto.aes;

/** A codec has no key to work with. */
public final class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
