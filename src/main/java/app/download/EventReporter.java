package app.download;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes the modified UTF-8 that {@link java.io.DataOutput#writeUTF} writes.
 */
public class EventReporter {
    public static String decodeUtf8(byte[] bytes, char[] chars, int offset, int length) throws IOException {
        ByteArrayOutputStream prefixed = new ByteArrayOutputStream(length + 2);
        prefixed.write(length >> 8);
        prefixed.write(length);
        prefixed.write(bytes, offset, length);
        return DataInputStream.readUTF(new DataInputStream(new java.io.ByteArrayInputStream(prefixed.toByteArray())));
    }
}
