package com.lorsalin.coin.sdk;

/**
 * Holder of the content-provider lookup's hidden strings. Their encoded values are not part of
 * this code, so each is empty and decode hands back what it is given: nothing is decoded, and the
 * lookup ends in its own error path (no provider).
 */
public final class EncodedStrings {

    public static final String providerUri = "";
    public static final String callMethod = "";
    public static final String codeKey = "";
    public static final String valueKey = "";

    private EncodedStrings() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
