package com.galvotor.proguard;

/**
 * Builds preference keys and messages from a prefix and a number.
 */
public final class PrefKeys {

    private PrefKeys() {}

    /** The key of a per-channel (or per-day) value: the prefix followed by the number. */
    public static String buildKey(String prefix, int value) {
        return prefix + value;
    }

    /** Appends a number to a list of the numbers seen so far. */
    public static String appendKey(String keys, int value) {
        return keys + value;
    }

    public static String concat(String text, int value) {
        return text + value;
    }
}
