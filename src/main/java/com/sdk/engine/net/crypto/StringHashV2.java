package com.sdk.engine.net.crypto;

import com.sdk.engine.ai.crypto.Digest;
import com.sdk.engine.net.Constants;

/** Device-id hash of id mode 2: the hex SHA-256 of the text. */
public final class StringHashV2 {
    private StringHashV2() {
    }

    public static String hash(String value) {
        return Digest.hex("SHA-256", value.getBytes(Constants.CHARSET));
    }
}
