package app.download;

/**
 * A {@link Converter} could not convert its input.
 */
public class ConversionException extends Exception {
    public ConversionException(String message) {
        super(message);
    }
}
