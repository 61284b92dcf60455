package com.sdk.engine.ai.crypto.aes;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * The AES codec service. Type 1 is AES with an IV ({@link IvAesFactory}), type 3 the versioned AES
 * without one ({@link VersionedAesFactory}). The Bundle may carry the key ("k"), the IV ("iv"),
 * the key version ("version") and key parts ("akParts"); without a key the built-in one is used.
 */
public abstract class CipherFactory {
    protected final Bundle bundle;

    protected CipherFactory(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The factory of the given type, or null for a type the engine does not have. */
    public static CipherFactory create(int type, Bundle bundle) {
        switch (type) {
            case 1:
                return new IvAesFactory(bundle);
            case 3:
                return new VersionedAesFactory(bundle);
            default:
                return null;
        }
    }

    public abstract Decryptor createDecryptor();

    public abstract Encryptor createEncryptor();

    /** Runs the whole input through the cipher into the output. */
    static void copyStream(InputStream in, OutputStream out, Cipher cipher, int bufferSize)
            throws IOException, GeneralSecurityException {
        byte[] buffer = new byte[bufferSize];
        for (int n; (n = in.read(buffer)) != -1; ) {
            byte[] part = cipher.update(buffer, 0, n);
            if (part != null) {
                out.write(part);
            }
        }
        out.write(cipher.doFinal());
    }
}
