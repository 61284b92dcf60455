package app.download;

/**
 * A {@link ByteDecoder} could not decode its input.
 */
public class CodecException extends Exception {
    public CodecException(String message) {
        super(message);
    }
}
