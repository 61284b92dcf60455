package app.download;

/**
 * Turns a value of a {@link SecureStore} section into the bytes that are stored.
 */
public interface Listener<T> {
    byte[] toBytes(Object value);
}
