package com.sdk.engine.net;

/**
 * The engine's hidden strings (hex literals such as the cipher names) are decoded by a routine
 * that is not part of this code base. Nothing is decoded here: {@link #decode} answers null, so
 * each caller takes its own error path.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String hidden) {
        return null;
    }
}
