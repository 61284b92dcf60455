package com.sdk.engine.ai.crypto.aes;

public interface Encryptor {
    byte[] getKeyBytes();

    int getKeySize();

    String encryptString(String text);

    byte[] encryptBytes(byte[] data);
}
