/*
 * Static helpers that write and read big-endian ints and longs, length-prefixed byte arrays,
 * booleans and one-byte-per-char text on plain streams. The fixed-width conversions borrow one
 * cached 8-byte array through takeBuffer and hand it back with returnBuffer, so a caller must not
 * keep the array after returning it. Several methods pass IOException through sneakyThrow so that
 * they need not declare it. Writers and readers pair up: writeInt with readInt, writeLong with
 * readLong, writeByteArray with readByteArray, writeBoolean with readBoolean, and writeLine with
 * readLine.
 */
package app.download;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class DataWriter {
    /**
     * One shared 8-byte array, null while borrowed; both accessors are synchronized, so two
     * threads never receive the same cached array.
     */
    public static byte[] cachedBuffer = new byte[8];

    public static synchronized byte[] takeBuffer() {
        byte[] buff = cachedBuffer;
        cachedBuffer = null;
        // If another caller holds the cached array, a fresh 8-byte one is made, and returning it
        // later simply replaces the cache.
        return buff != null ? buff : new byte[8];
    }

    public static int readUnsignedByte(InputStream in) throws IOException {
        int ch = in.read();
        return (ch & 255);
    }

    public static byte[] readByteArray(InputStream in) {
        try {
            // The length is the four-byte big-endian prefix that writeByteArray writes.
            int len = readInt(in);
            if (len < 0) {
                throw new IOException("Negative array length: " + len);
            }

            // The array starts at no more than 8192 bytes and doubles, capped at len, each time it
            // fills, so a large declared length is allocated only as its bytes actually arrive;
            // for example, len 20000 grows 8192, 16384, 20000.
            byte buffer[] = new byte[Math.min(len, 8192)];
            int total = 0;
            while (total < len) {
                if (total == buffer.length) {
                    buffer = Arrays.copyOf(buffer, (int) Math.min((long) len, 2L * buffer.length));
                }
                int n = in.read(buffer, total, buffer.length - total);
                if (n < 0) {
                    throw new EOFException();
                }
                total += n;
            }
            return buffer;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static int readInt(InputStream in) {
        try {
            byte[] buff = takeBuffer();
            int recs = 0;
            // Reaching end of stream before 4 bytes yields 0 rather than an error, and the consumed
            // bytes are lost.
            if (readFully(in, buff, 4) == 4) {
                recs = 0;
                // Big-endian assembly: bytes 00 00 01 02 give 258.
                for (int i = 0; i < 4; i++) {
                    recs = (recs << 8) | (buff[i] & 255);
                }
            }
            returnBuffer(buff);
            return recs;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Reads bytes up to and including the next newline, or until the end of the stream.
    public static String readLine(InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder(16);
        int b;
        do {
            b = stream.read();
            if (b < 0) {
                break;
            }
            // Each byte becomes one char in 0..255, and the newline is kept in the result,
            // matching writeLine's one byte per char.
            builder.append((char) (b & 0xFF));
        } while (b != '\n');
        return builder.toString();
    }

    public static long readLong(InputStream in) throws IOException {
        byte[] buffer = takeBuffer();

        int n = readFully(in, buffer, 8);
        long result = 0L;
        // As with readInt, end of stream before 8 bytes returns 0 instead of failing.
        if (n == 8) {
            for (int i = 0; i < 8; i++) {
                result = (result << 8) | (buffer[i] & 255);
            }
        }
        returnBuffer(buffer);
        return result;
    }

    public static void writeInt(OutputStream stream, int value) {
        try {
            byte[] buff = takeBuffer();
            // Most significant byte first, the order readInt expects.
            buff[0] = (byte)(value >>> 24 & 255);
            buff[1] = (byte)(value >>> 16 & 255);
            buff[2] = (byte)(value >>> 8 & 255);
            buff[3] = (byte)(value >>> 0 & 255);
            stream.write(buff, 0, 4);
            returnBuffer(buff);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static synchronized void returnBuffer(byte[] buffer) {
        // Only 8-byte arrays are cached, since every borrower indexes up to 8 bytes; null or other
        // sizes are ignored.
        if (buffer == null || buffer.length != 8) {
            return;
        }
        cachedBuffer = buffer;
    }

    public static void writeByte(OutputStream out, int value) throws IOException {
        out.write(value & 255);
    }

    public static void writeBoolean(OutputStream out, boolean b) {
        // A boolean takes four bytes on the stream, and readBoolean treats only the value 1 as
        // true.
        writeInt(out, b ? 1 : 0);
    }

    public static boolean readBoolean(InputStream in) {
        return readInt(in) == 1;
    }

    public static void writeChars(OutputStream out, CharSequence chars) {
        try {
            int len = chars.length();
            for (int i = 0; i < len; i++) {
                // OutputStream.write(int) keeps only the low eight bits, so each char becomes a
                // single byte and chars above 0xFF lose their high byte.
                out.write(chars.charAt(i));
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void writeLong(OutputStream out, long value) throws IOException {
        byte[] buffer = takeBuffer();
        
        // The casts keep only the low byte of each shifted value, and the eight bytes go out high
        // first, as readLong reads them.
        buffer[0] = (byte)(int)(value >>> 56 & 0xFF);
        buffer[1] = (byte)(int)(value >>> 48 & 0xFF);
        buffer[2] = (byte)(int)(value >>> 40 & 0xFF);
        buffer[3] = (byte)(int)(value >>> 32 & 0xFF);
        buffer[4] = (byte)(int)(value >>> 24 & 0xFF);
        buffer[5] = (byte)(int)(value >>> 16 & 0xFF);
        buffer[6] = (byte)(int)(value >>>  8 & 0xFF);
        buffer[7] = (byte)(int)(value >>>  0 & 0xFF);
        out.write(buffer, 0, 8);
        returnBuffer(buffer);
    }

    public static String readFixedString(InputStream in, int length) {
        try {
            StringBuilder builder = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                // Reads exactly length single-byte chars, the inverse of writeChars for chars up
                // to 0xFF.
                builder.append((char)(in.read() & 0xFF));
            }
            return builder.toString();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void writeLine(OutputStream out, CharSequence chars) throws IOException {
        int len = chars.length();
        for (int i = 0; i < len; i++) {
            out.write(chars.charAt(i));
        }
        // The trailing newline is the byte readLine stops on.
        out.write('\n');
    }

    public static void writeByteArray(OutputStream out, byte[] b)
            throws IOException {
        // A four-byte length prefix, then the raw bytes, which is the layout readByteArray
        // expects.
        writeInt(out, b.length);
        out.write(b);
    }

    // Reads until len bytes are in buff or the stream ends; returns the count read.
    private static int readFully(InputStream in, byte[] buff, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buff, total, len - total);
            if (n < 0) {
                // End of stream ends the loop without an error; callers compare the returned count
                // with len.
                break;
            }
            total += n;
        }
        return total;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so a checked exception passes through
        // undeclared, and the RuntimeException return type lets callers write throw sneakyThrow(e)
        // to end a branch.
        throw (T) thrown;
    }
}
