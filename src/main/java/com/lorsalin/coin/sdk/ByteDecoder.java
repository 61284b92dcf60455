package com.lorsalin.coin.sdk;

import java.nio.charset.StandardCharsets;

/**
 * Turns a hidden string into the bytes it stands for. The hidden values are not part of this
 * code, so it decodes nothing: it gives the string's own UTF-8 bytes.
 */
public final class ByteDecoder {

    private ByteDecoder() {
    }

    public static byte[] decode(String encoded) {
        return encoded == null ? new byte[0] : encoded.getBytes(StandardCharsets.UTF_8);
    }
}
