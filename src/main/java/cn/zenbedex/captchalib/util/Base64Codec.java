/*
 * Converts between bytes and a Base64 text form whose alphabet differs from the standard one. Two
 * lookup tables are filled once in the static block: DECODE_TABLE maps each character byte to its
 * 6-bit value, and ENCODE_TABLE maps each value back, with the same swaps in both so output of
 * encodeBytes decodes with decode. encode always breaks its output into 76-character lines, using
 * the separator that getLineSeparatorBytes builds from decodeString and CHARSET. Each utility
 * class in this package carries its own copy of decodeString and decodeBase64Xor with different
 * constants.
 */
package cn.zenbedex.captchalib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 with a custom alphabet: lower case letters come first, 'p'/'q' and 'I'/'J'
 * trade places, and '~' stands in for '+'.
 */
public class Base64Codec {

    /** Charset used for the line separator. */
    private static final String CHARSET = decodeString("", 110);

    /**
     * Indexed by the raw character byte; -1 marks bytes outside the alphabet, and '=' keeps -1
     * because padding is handled separately.
     */
    private static final byte[] DECODE_TABLE = new byte[256];

    /**
     * Inverse of DECODE_TABLE: entry v is the character for 6-bit value v, and that character's
     * DECODE_TABLE entry must be v again for decode to undo encodeBytes.
     */
    private static final byte[] ENCODE_TABLE = new byte[64];
    static {
        for (int i = 0; i < 255; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        // Lower-case letters take values 0..25, so 'a' is 0 and 'z' is 25, before the swap below.
        for (int i = 'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'a');
        }
        // 'p' and 'q' trade places
        DECODE_TABLE['p'] = (byte) (112 - 96);
        // After the swap 'p' decodes to 16 and 'q' to 15, matching ENCODE_TABLE[15] = 'q' and
        // ENCODE_TABLE[16] = 'p' further down.
        DECODE_TABLE['q'] = (byte) 15;

        for (int i = 'Z'; i >= 'A'; --i) {
            // Upper-case letters take 26..51, so 'A' is 26.
            DECODE_TABLE[i] = (byte) (i - 'A' + 26);
        }

        // 'I' and 'J' trade places
        DECODE_TABLE['I'] = (byte) (73 - 38);
        // The loop gave 'I' 34 and 'J' 35; these lines give 'I' 35 and 'J' 34, mirroring
        // ENCODE_TABLE[34] = 'J' and ENCODE_TABLE[35] = 'I'.
        DECODE_TABLE['J'] = (byte) (74 - 40);

        for (int i = '9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // '~' and '/' take the last two values, 62 and 63.
        DECODE_TABLE['~'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (byte) ('a' + i);
        }

        // 'p' and 'q' trade places
        ENCODE_TABLE[15] = (byte) 'q';
        ENCODE_TABLE[16] = (byte) 'p';

        for (int i = 0, j = 'A'; i <= 25; i++, j++) {
            ENCODE_TABLE[i + 26] = (byte) (j);
        }

        // 'I' and 'J' trade places
        ENCODE_TABLE[34] = (byte) 'J';
        ENCODE_TABLE[35] = (byte) 'I';

        for (int i = 0, j = '0'; i <= 9; i++, j++) {
            ENCODE_TABLE[i + 52] = (byte) (j);
        }
        // 126 is '~' and 47 is '/', the characters DECODE_TABLE maps to 62 and 63.
        ENCODE_TABLE[62] = (byte) 126;
        ENCODE_TABLE[63] = (byte) 47;
    }

    /**
     * Decodes a byte array from this class's Base64 format.
     *
     * @param source the encoded bytes
     * @return the decoded bytes, or null if the input is empty or holds characters outside the alphabet
     */
    public static byte[] decode(byte[] source) {
        //empty array
        if (source.length == 0) {
            return null;
        }
        // The check returns true when some byte is invalid, so a character outside the alphabet, a
        // zero or a negative byte makes decode return null instead of throwing.
        if (isValidBase64(source)) {
            return null;
        }

        // Only whole groups of four characters are decoded, and groups is counted before padding
        // is stripped, so a padded last group still counts.
        int groups = source.length / 4;
        int length = source.length;

        // strip trailing padding
        while (source[length - 1] == (byte) '=') {
            // Input made only of '=' signs decodes to an empty array.
            if (--length == 0) {
                return new byte[0];
            }
        }

        // Three bytes per group, less one for each stripped '='; e.g. 8 characters ending in '='
        // give length 7, groups 2 and a 5-byte buffer.
        byte[] outBuffer = new byte[length - groups];
        int outIndex = 0;
        for (int group = 0; group < groups; group++) {
            int sIx = group * 4;
            byte c3 = source[sIx + 2];
            byte c4 = source[sIx + 3];
            int b1 = DECODE_TABLE[source[sIx]];
            int b2 = DECODE_TABLE[source[sIx + 1]];
            // No padding: four 6-bit values become three bytes; e.g. "abcd" gives values 0, 1, 2,
            // 3 and bytes 0, 16 and 131 (stored as -125).
            if (c3 != (byte) '=' && c4 != (byte) '=') {
                int b3 = DECODE_TABLE[c3];
                int b4 = DECODE_TABLE[c4];
                outBuffer[outIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                outBuffer[outIndex + 1] = (byte) (((b2 & 0xf) << 4) | (((b3 >> 2) & 0xf)));
                // b3 << 6 can reach 4032, and the byte cast keeps only its low two bits, now in
                // the top of the byte, joined with the six bits of b4.
                outBuffer[outIndex + 2] = (byte) ((b3 << 6) | b4);
            } else if (c3 == (byte) '=') {
                // A '=' in third place means two pads, so this group carries one byte.
                outBuffer[outIndex] = (byte) (((b1 << 2) | (b2 >> 4)));
            } else {
                // Only the fourth character is '=', so this group carries two bytes.
                int b3 = DECODE_TABLE[c3];
                outBuffer[outIndex] = (byte) (((b1 << 2) | (b2 >> 4)));
                outBuffer[outIndex + 1] = (byte) (((b2 & 0xf) << 4) | (((b3 >> 2) & 0xf)));
            }
            outIndex += 3;
        } //end for: each group of 4 characters

        return outBuffer;
    } //end decode

    /**
     * Returns true if any byte lies outside the alphabet.
     */
    private static boolean isValidBase64(byte[] arrBytes) {
        for (int i = 0, length = arrBytes.length; i < length; i++) {
            if (!isValidBase64Char(arrBytes[i])) {
                return true;
            }

        }
        return false;
    }

    private static boolean isValidBase64Char(byte b) {
        // b > 0 is tested first so a negative byte short-circuits before it could become a
        // negative array index.
        return ((b > 0) && (b == (byte) '=' || DECODE_TABLE[b] != -1));
    }

    /**
     * Encodes a byte array and breaks the output into lines of 76 characters.
     *
     * @param source The binary data to encode.
     * @return the encoded bytes.
     */
    public static byte[] encode(byte[] source) {
        return encodeBytes(source, true);
    }

    /**
     * Encodes a byte array, optionally inserting a line separator every 76 characters.
     *
     * @param source The binary data to encode.
     * @param Splitlines Split line when lines is longer than 76.
     * @return the encoded bytes.
     */
    public static byte[] encodeBytes(byte[] source, boolean Splitlines) {

        // len is the input size in bits, and mod is 0, 8 or 16 when 0, 1 or 2 bytes remain after
        // the full 3-byte groups; e.g. 5 bytes give 40 bits, mod 16, one full group and blankLines
        // 8.
        int len = 8 * source.length;
        int mod = len % 24;
        int len43 = (len / 24);
        int blankLines = ((mod != 0) ? len43 + 1 : len43) * 4;

        int lineCount = 0;
        if (Splitlines) {
            if (getLineSeparatorBytes().length == 0) {
                lineCount = 0;
            } else {
                // One separator per started 76-character line; e.g. 80 characters need 2.
                lineCount = (int) Math.ceil(blankLines / 76.0F);
            }
            blankLines += getLineSeparatorBytes().length * lineCount;
        }

        byte[] out2Buffer = new byte[blankLines];
        int lineNum = 0;
        int index = 0;
        int outIndex = 0;
        int endIndex = len / 24;
        int newLine = 76;

        while (index < endIndex) {
            int i = 3 * index++;
            byte b0 = source[i];
            byte b1 = source[i + 1];
            byte b2 = source[i + 2];
            byte b4 = (byte) (b1 & 0xf);
            byte b3 = (byte) (b0 & 3);
            // b0 >> 2 sign-extends a negative byte, and XOR with 0xc0 clears the two extended bits
            // in the low byte, so the cast yields the unsigned top six bits: 0x80 gives -32, then
            // 0xFFFFFF20, then 32.
            int i2 = (b0 >> 2);
            if ((b0 & 0x80) != 0) {
                i2 ^= 0xc0;
            }
            byte b5 = (byte) i2;
            // The same step takes the top four bits of b1 with mask 0xf0 and, below, the top two
            // bits of b2 with mask 0xfc.
            i2 = (b1 >> 4);
            if ((b1 & 0x80) != 0) {
                i2 ^= 0xf0;
            }
            byte b6 = (byte) i2;
            i2 = (b2 >> 6);
            if ((b2 & 0x80) != 0) {
                i2 ^= 0xfc;
            }
            byte b7 = (byte) i2;
            out2Buffer[outIndex + 0] = ENCODE_TABLE[b5];
            // These indexes join two low bits of b0 with four high bits of b1, then four low bits
            // of b1 with two high bits of b2, each staying within 0..63.
            out2Buffer[outIndex + 1] = ENCODE_TABLE[((b3 << 4) | b6)];
            out2Buffer[outIndex + 2] = ENCODE_TABLE[((b4 << 2) | b7)];
            out2Buffer[outIndex + 3] = ENCODE_TABLE[(b2 & 63)];

            outIndex += 4;

            // 76 is a multiple of 4, so outIndex lands exactly on newLine, which then moves to the
            // end of the next 76 characters, counting the separators already written.
            if (Splitlines && outIndex == newLine) {
                System.arraycopy(getLineSeparatorBytes(), 0, out2Buffer, outIndex, getLineSeparatorBytes().length);
                lineNum++;
                newLine = 76 * (lineNum + 1) + getLineSeparatorBytes().length * lineNum;
                outIndex += getLineSeparatorBytes().length;
            }
        } //end for: each piece of array

        // Turns the group count into the offset of the first leftover input byte.
        index = 3 * index;

        if (mod == 8) {
            //append two pads more
            byte b0 = source[index];
            byte b3 = (byte) (b0 & 3);
            int i2 = (b0 >> 2);
            if ((b0 & 0x80) != 0) {
                i2 ^= 0xc0;
            }
            byte b5 = (byte) i2;
            out2Buffer[outIndex++] = ENCODE_TABLE[b5];
            out2Buffer[outIndex++] = ENCODE_TABLE[(b3 << 4)];
            out2Buffer[outIndex++] = (byte) '=';
            out2Buffer[outIndex++] = (byte) '=';
        } else if (mod == 16) {
            //append one pad more
            byte b0 = source[index];
            // Two leftover bytes give three characters, the last holding b1's low four bits
            // shifted up by two.
            byte b1 = source[index + 1];
            byte b4 = (byte) (b1 & 0xf);
            byte b3 = (byte) (b0 & 3);
            int i2 = (b0 >> 2);
            if ((b0 & 0x80) != 0) {
                i2 ^= 0xc0;
            }
            byte b5 = (byte) i2;
            i2 = (b1 >> 4);
            if ((b1 & 0x80) != 0) {
                i2 ^= 0xf0;
            }
            byte b6 = (byte) i2;
            out2Buffer[outIndex++] = ENCODE_TABLE[b5];
            out2Buffer[outIndex++] = ENCODE_TABLE[((b3 << 4) | b6)];
            out2Buffer[outIndex++] = ENCODE_TABLE[(b4 << 2)];
            out2Buffer[outIndex++] = (byte) '=';
        }
        // When the character count is not a multiple of 76, the loop wrote one separator fewer
        // than lineCount, so the last goes at the end; e.g. 58 bytes give 80 characters, a
        // separator after 76 from the loop and one after 80 here.
        if (Splitlines && lineNum < lineCount) {
            System.arraycopy(getLineSeparatorBytes(), 0, out2Buffer, blankLines - getLineSeparatorBytes().length, getLineSeparatorBytes().length);
        }
        //return the encoded bytes
        return out2Buffer;
    }//end encode

    private static byte[] getLineSeparatorBytes() {
        // The separator is rebuilt on every call, and UnsupportedEncodingException leaves it null
        // after printing the trace.
        byte[] newlines = null;
        try {
            newlines = decodeString("", 99).getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newlines;
    }

    public static String decodeString(String encoded, int seed) {
        try {
            // Each pair of characters yields one byte: the first character's position in the
            // lookup string gives the high four bits, the second's the low four.
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "".indexOf(chars[idx]) << 4;
                int lo = "".indexOf(chars[idx + 1]);
                data[i] = (byte) (hi | lo);
            }
            // Byte 0 is XORed with a fixed constant, and each later byte with the key and with its
            // predecessor as it was before its own step, except that byte 1 uses byte 0 after its
            // XOR; input under two characters leaves data empty, so data[0] throws and null is
            // returned.
            byte xorKey = (byte) (seed ^ 0x0F);
            data[0] ^= (byte) 8;
            byte last = data[0];
            for (int i = 1; i < len; i++) {
                byte current = data[i];
                data[i] = (byte) (last ^ data[i] ^ xorKey);
                last = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String input) {
        try {
            // Base64 decoding with flag 0 (DEFAULT), then each byte is XORed with the key repeated
            // cyclically through i % ks; any exception gives null without printing.
            byte[] data = Base64.decode(input, 0);
            byte[] key = "".getBytes();
            for (int i = 0, ds = data.length, ks = key.length; i < ds; i++) {
                data[i] ^= key[i % ks];
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
