package com.sdk.engine.net.crypto.aes;

/** The mark that opens an encrypted conf file of the engine. */
public final class MagicHeader {
    private MagicHeader() {
    }

    public static String get() {
        return "SECCONF1";
    }
}
