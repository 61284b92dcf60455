/*
 * Abstract InputStream that supplies DataInput reads on top of the subclass's read methods.
 * Multi-byte primitives go through readUpTo, which fills the 8-byte scratch buffer, and are then
 * assembled big-endian with each byte masked to 0..255. Single-byte reads call read() directly,
 * and readFully loops over read(byte[], int, int) until its range is full. Strings are an unsigned
 * two-byte length followed by that many bytes, decoded by the static readStringFrom, which works
 * with any DataInput. The primitive reads and readFully throw EOFException when the stream ends
 * early.
 */
package app.download;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
* Base {@code InputStream} that implements {@code DataInput} on top of {@code read},
* decoding big-endian primitives through a small scratch buffer.
*/

public abstract class BufferedDataInput extends InputStream implements DataInput {

    /**
     * Scratch space for multi-byte primitives; eight bytes fits the widest, a long, and readUpTo
     * fills it from index 0, so each read overwrites the last.
     */
    public byte[] buffer = new byte[8];

    @Override
    public final void readFully (byte[] dst) throws IOException {
        readFully (dst, 0, dst.length);
    }

    @Override
    public final void readFully (byte[] dst, int offset, int byteCount)
            throws IOException {
        // A zero-length request returns before the null and bounds checks, so readFully(null, 0,
        // 0) succeeds.
        if (byteCount == 0) {
            return;
        }
        if (dst == null) {
            throw new NullPointerException ("buffer == null");
        }
        // OR-ing the two values gives a negative result if either is negative, and comparing
        // offset with dst.length - byteCount avoids the overflow that offset + byteCount could
        // hit; for example, length 10, offset 4 and count 7 gives 4 > 3, which throws.
        if ( (offset | byteCount) < 0 || offset > dst.length - byteCount) {
            throw new IndexOutOfBoundsException ();
        }
        // read may return fewer bytes than asked, so the loop advances offset and shrinks
        // byteCount until the range is full.
        while (byteCount > 0) {
            int bytesRead = read (dst, offset, byteCount);
            if (bytesRead < 0) {
                throw new EOFException ();
            }
            offset += bytesRead;
            byteCount -= bytesRead;
        }
    }

    public String readString (int utflen) throws IOException {
        return readStringFrom (utflen, this);
    }

    /**
     * Reads exactly {@code byteCount} bytes into the scratch buffer.  Returns {@code -1}
     * on EOF.
     */
    public final int readUpTo (int byteCount) throws IOException {
        // byteCount must be at most 8, the scratch size; bytes read before the end of stream are
        // consumed and lost, since only -1 is returned.
        int total = 0;
        while (total < byteCount) {
            int nbytes = read (buffer, total, byteCount - total);
            if (nbytes == -1) {
                return nbytes;
            }
            total += nbytes;
        }
        return total;
    }

    @Override
    public final int skipBytes (int count) throws IOException {
        // Stops early when skip returns 0, so the result can be less than count and callers must
        // check it.
        int skipped = 0;
        while (skipped < count) {
            long temp = skip (count - skipped);
            if (temp == 0) {
                break;
            }
            skipped += temp;
        }
        return skipped;
    }

    @Override
    public final boolean readBoolean () throws IOException {
        int temp = read ();
        if (temp < 0) {
            throw new EOFException ();
        }
        // Any nonzero byte counts as true, not only 1.
        return temp != 0;
    }

    @Override
    public final byte readByte () throws IOException {
        int temp = read ();
        if (temp < 0) {
            throw new EOFException ();
        }
        return (byte)temp;
    }

    @Override
    public final char readChar () throws IOException {
        if (readUpTo (2) < 0) {
            throw new EOFException ();
        }
        // Masking with 0xff stops sign extension: bytes 0x12, 0x34 give 0x1234, and a byte 0x80
        // stays 128 rather than -128 before the shift.
        return (char) ( (buffer[0] & 0xff) << 8 | buffer[1] & 0xff);
    }

    @Override
    public final double readDouble () throws IOException {
        return Double.longBitsToDouble (readLong ());
    }

    @Override
    public final float readFloat () throws IOException {
        return Float.intBitsToFloat (readInt ());
    }

    @Override
    public final int readInt () throws IOException {
        if (readUpTo (4) < 0) {
            throw new EOFException ();
        }
        return (buffer[0] & 0xff) << 24 | (buffer[1] & 0xff) << 16
               | (buffer[2] & 0xff) << 8 | buffer[3] & 0xff;
    }

    @Deprecated
    @Override
    public final String readLine () {
        // Always throws, whatever the stream holds; text must come through readUTF or readString.
        throw new RuntimeException("readline is not supported in " + this);
    }

    @Override
    public final long readLong () throws IOException {
        if (readUpTo (8) < 0) {
            throw new EOFException ();
        }
        int high = (buffer[0] & 0xff) << 24 | (buffer[1] & 0xff) << 16
                   | (buffer[2] & 0xff) << 8 | buffer[3] & 0xff;
        int low = (buffer[4] & 0xff) << 24 | (buffer[5] & 0xff) << 16
                  | (buffer[6] & 0xff) << 8 | buffer[7] & 0xff;
        // The low word is widened with 0xffffffffL so that a negative int such as 0x80000000 does
        // not fill the high 32 bits with ones.
        return (long) high << 32 | low & 0xffffffffL;
    }

    @Override
    public final short readShort () throws IOException {
        if (readUpTo (2) < 0) {
            throw new EOFException ();
        }
        // Reads the same bytes as readUnsignedShort but casts to short, so 0xFF 0xFF gives -1 here
        // and 65535 there.
        return (short) ( (buffer[0] & 0xff) << 8 | buffer[1] & 0xff);
    }

    @Override
    public final String readUTF () throws IOException {
        // The prefix counts encoded bytes, not characters, so one string holds at most 65535
        // bytes.
        int utflen = readUnsignedShort ();
        return readString (utflen);
    }

    @Override
    public final int readUnsignedByte () throws IOException {
        int temp = read ();
        if (temp < 0) {
            throw new EOFException ();
        }
        return temp;
    }

    @Override
    public final int readUnsignedShort () throws IOException {
        if (readUpTo (2) < 0) {
            throw new EOFException ();
        }
        return (char) ( (buffer[0] & 0xff) << 8 | buffer[1] & 0xff);
    }

    public static final String readLengthPrefixedString(DataInput in) throws IOException {
        int utflen = in.readUnsignedShort();
        // Static, so any DataInput, not only this class, can decode the same length-prefixed
        // format.
        return readStringFrom(utflen, in);
    }

    public static String readStringFrom(int utflen, DataInput in) throws IOException {
        // utflen chars are enough for the output because UTF-8 never decodes to more UTF-16 units
        // than it has bytes; readFully throws EOFException if fewer than utflen bytes arrive.
        byte[] bytes = new byte[utflen];
        in.readFully(bytes, 0, utflen);
        return EventReporter.decodeUtf8(bytes, new char[utflen], 0, utflen);
    }
}
