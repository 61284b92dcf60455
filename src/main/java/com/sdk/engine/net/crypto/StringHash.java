package com.sdk.engine.net.crypto;

import com.sdk.engine.ai.crypto.Digest;

/** Device-id hash of the default id mode: the hex MD5 of the text. */
public final class StringHash {
    private StringHash() {
    }

    public static String hash(String value) {
        return Digest.hashString(value);
    }
}
