/*
 * Wraps an input stream so that bytes read from it pass through a CipherState, encrypting or
 * decrypting depending on the flag fixed at construction. Reads refill the cipher from the
 * underlying stream only when it has no pending output, then copy out whatever output it holds.
 * The single-byte read is built on the array read.
 */
package app.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A filter that runs the input stream through a cipher state.
 */
public class ProcessingInputStream extends FilterInputStream {
    public final CipherState cipherState;
    public final boolean decrypt;

    /**
     * A one-byte scratch buffer reused by every read() call, so concurrent single-byte reads on
     * one instance would share it.
     */
    public final byte[] oneByte = new byte[1];

    /**
     * Creates a new input stream.
     *
     * @param in the data input stream
     * @param c  initialized cipher state
     */
    public ProcessingInputStream(InputStream in, CipherState c, boolean decrypt) {
        super(in);
        this.decrypt = decrypt;
        cipherState = c;
    }


    @Override
    public int read() throws IOException {
        // A result of 0 loops and reads again; any negative count is treated as end of stream.
        int ret = read(oneByte, 0, 1);
        loop:
        while (true) {
            switch (ret) {
                case 0:
                    ret = read(oneByte, 0, 1);
                    continue loop;

                case -1:
                    return -1;

                default:
                    if (ret < 0) {
                        return -1;
                    }
                    break loop;
            }
        }

        // Widens the signed byte to the 0..255 range that InputStream.read() requires; for example
        // byte -1 becomes 255.
        int outc = (oneByte[0] < 0) ? (256 + oneByte[0]) : oneByte[0];

        return outc;
    }


    @Override
    public int read(byte[] array, int offset, int length) throws IOException {

        // These checks follow the InputStream argument rules: a null array, a negative offset or
        // length, or a range past the array end throws, and a zero length returns 0 without
        // touching the cipher.
        if (array == null) {
            throw new NullPointerException();
        } else if ((offset < 0) || (length < 0)) {
            throw new IndexOutOfBoundsException();
        } else if ((offset > array.length) || (offset + length > array.length)) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return 0;
        }

        int result = 0;

        // Repeats until the cipher gives at least one byte, so a call returns 0 only for a zero
        // length.
        while (result == 0) {
            if (!cipherState.hasOutput()) {

                // A new buffer is allocated for each refill: 4096 bytes when decrypting and 8192
                // when encrypting, and the count actually read is passed on.
                byte[] inBuffer = new byte[decrypt ? 4096 : 8192];
                final int count = in.read(inBuffer);

                if (decrypt) {
                    cipherState.decrypt(inBuffer, 0, count);

                } else {
                    cipherState.encrypt(inBuffer, 0, count);
                }
            }
            // Copies at most length bytes of pending cipher output, leaving any rest for the next
            // call.
            result = cipherState.readOutput(array, offset, length);
        }

        return result;
    }

    /**
     * Marking is not offered, so callers cannot rely on mark and reset with this stream.
     */
    @Override
    public boolean markSupported() {
        return false;
    }
}
