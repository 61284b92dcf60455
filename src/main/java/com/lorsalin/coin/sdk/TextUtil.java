package com.lorsalin.coin.sdk;

/**
 * Small string helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
