package com.lorsalin.coin.sdk;

/**
 * Holder of the risk checks' hidden strings. Their encoded values are not part of this code, so
 * each constant is empty, and decode/decrypt hand back what they are given: nothing is decoded,
 * and the checks that use them end in their own not-found paths.
 */
public final class ObfuscatedStrings {

    public static final String CHECK_PACKAGE = "";
    public static final String CHECK_CLASS = "";
    public static final String LINE_SOURCE = "";
    public static final String PATH_MARKER = "";
    public static final String SERVICE_ACTION = "";
    public static final String SERVICE_PACKAGE = "";
    public static final String SERVICE_CLASS = "";
    public static final String DESCRIPTOR_DATA = "";
    public static final String ENCODED_KEY = "";

    private ObfuscatedStrings() {
    }

    public static String decode(String encoded) {
        return encoded;
    }

    public static String decrypt(String encoded) {
        return encoded;
    }
}
