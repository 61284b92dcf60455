package app.download;

/**
 * Encodes bytes.
 */
public interface ByteEncoder {
    byte[] encode(byte[] from);

    Object encodeObject(Object from) throws DbException;
}
