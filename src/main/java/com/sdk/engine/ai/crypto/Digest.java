package com.sdk.engine.ai.crypto;

import com.sdk.engine.net.Constants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Message digests as lower-case hex text. */
public final class Digest {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Digest() {
    }

    /** The hex MD5 of the text (32 characters). */
    public static String hashString(String text) {
        return hashBytes(text.getBytes(Constants.CHARSET));
    }

    /** The hex MD5 of the bytes (32 characters). */
    public static String hashBytes(byte[] data) {
        return hex("MD5", data);
    }

    /** The hex digest of the bytes by the named algorithm. */
    public static String hex(String algorithm, byte[] data) {
        return encode(digest(algorithm, data));
    }

    /** The digest of the bytes by the named algorithm (one that every Java platform has). */
    public static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes as hex, two characters each. */
    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
