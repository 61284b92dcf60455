package app.download;

/**
 * Decodes bytes.
 */
public interface ByteDecoder {
    byte[] decode(byte[] from);

    Object decodeObject(Object to) throws CodecException;
}
