/*
 * Output stream that passes written data through a CipherTransformer by way of CryptoOutputStream;
 * the one-argument form turns flush-on-write on.
 */
package app.download;

import java.io.OutputStream;

public class EncodingOutputStream extends CryptoOutputStream {

    public EncodingOutputStream(OutputStream stream) {
        this(stream, true);
    }

    public EncodingOutputStream(OutputStream stream, boolean flushOnWrite) {
        super(stream, new CipherTransformer(false), flushOnWrite);
    }

    /**
     * Lets the caller pick the transformer's mode and password.
     */
    public EncodingOutputStream(OutputStream stream, boolean flushOnWrite, int opMode, byte[] password){
        super(stream, new CipherTransformer(opMode, password), flushOnWrite);
    }
}
