package com.sdk.engine.ai.crypto.aes;

import java.io.IOException;
import java.io.InputStream;

public interface Decryptor {
    byte[] getKeyBytes();

    int getKeySize();

    String decryptString(String text);

    byte[] decryptBytes(byte[] data);

    byte[] decryptStream(InputStream inputStream) throws IOException;
}
