package app.download;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes what it is given through a {@link CipherState} encoder to the stream; closing it writes
 * the end of the encoding.
 */
public class CryptoOutputStream extends FilterOutputStream {
    public final CipherState cipherState;
    public final boolean flushOnWrite;
    public final byte[] buffer = new byte[8192];

    public CryptoOutputStream(OutputStream out, CipherTransformer transformer, boolean flushOnWrite) {
        super(out);
        this.cipherState = transformer;
        this.flushOnWrite = flushOnWrite;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int offset, int length) throws IOException {
        cipherState.encrypt(b, offset, length);
        drain();
        if (flushOnWrite) {
            out.flush();
        }
    }

    public void drain() throws IOException {
        for (int n; (n = cipherState.readOutput(buffer, 0, buffer.length)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    @Override
    public void close() throws IOException {
        cipherState.encrypt(buffer, 0, -1);
        drain();
        super.close();
    }
}
