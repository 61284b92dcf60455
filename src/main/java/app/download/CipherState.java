package app.download;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 over a stream: {@link #encrypt} and {@link #decrypt} take input a piece at a time (a
 * negative count ends it) and {@link #readOutput} hands out what they produced.
 */
public class CipherState {
    public final boolean urlSafe;
    /** Chars per encoded line, 0 for one line. */
    public final int lineLength;
    public final byte[] lineSeparator;

    public final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    public byte[] output = new byte[0];
    public int outputPos;
    public int column;
    public boolean eof;

    public CipherState(boolean urlSafe, int lineLength, byte[] lineSeparator) {
        this.urlSafe = urlSafe;
        this.lineLength = lineLength;
        this.lineSeparator = lineSeparator;
    }

    public boolean hasOutput() {
        return outputPos < output.length;
    }

    public void encrypt(byte[] in, int offset, int count) {
        if (count > 0) {
            pending.write(in, offset, count);
        }
        byte[] data = pending.toByteArray();
        int whole = count < 0 ? data.length : data.length - data.length % 3;
        Base64.Encoder encoder = urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder();
        byte[] chars = encoder.encode(Arrays.copyOf(data, whole));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte c : chars) {
            if (lineLength > 0 && column == lineLength) {
                out.write(lineSeparator, 0, lineSeparator.length);
                column = 0;
            }
            out.write(c);
            column++;
        }
        keep(data, whole, out.toByteArray(), count < 0);
    }

    public void decrypt(byte[] in, int offset, int count) {
        for (int i = 0; i < count; i++) {
            byte c = in[offset + i];
            boolean symbol = urlSafe ? c == '-' || c == '_' : c == '+' || c == '/';
            if (symbol || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9') {
                pending.write(c);
            }
        }
        byte[] data = pending.toByteArray();
        int whole = count < 0 ? data.length : data.length - data.length % 4;
        String text = new String(data, 0, whole, StandardCharsets.US_ASCII);
        Base64.Decoder decoder = urlSafe ? Base64.getUrlDecoder() : Base64.getDecoder();
        keep(data, whole, decoder.decode(text), count < 0);
    }

    /** Keeps the input after whole as pending, and adds the produced bytes to the output. */
    public void keep(byte[] data, int whole, byte[] produced, boolean end) {
        pending.reset();
        pending.write(data, whole, data.length - whole);
        byte[] rest = Arrays.copyOfRange(output, outputPos, output.length);
        output = Arrays.copyOf(rest, rest.length + produced.length);
        System.arraycopy(produced, 0, output, rest.length, produced.length);
        outputPos = 0;
        eof |= end;
    }

    /** The number of bytes copied, or -1 once the input ended and all output was read. */
    public int readOutput(byte[] to, int offset, int length) {
        if (!hasOutput()) {
            return eof ? -1 : 0;
        }
        int n = Math.min(length, output.length - outputPos);
        System.arraycopy(output, outputPos, to, offset, n);
        outputPos += n;
        return n;
    }
}
