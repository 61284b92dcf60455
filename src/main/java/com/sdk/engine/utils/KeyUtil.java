package com.sdk.engine.utils;

import com.sdk.engine.ai.crypto.Digest;
import com.sdk.engine.net.Constants;

public final class KeyUtil {
    private KeyUtil() {
    }

    /** A 16-byte AES key: the MD5 of the signing string. */
    public static byte[] deriveKey(String sign) {
        return Digest.digest("MD5", sign.getBytes(Constants.CHARSET));
    }
}
