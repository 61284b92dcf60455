package app.download;

/**
 * A section of a {@link SecureStore}: values by key, read with a {@link Deserializer} and written
 * with a {@link Listener}.
 */
public abstract class Callbacks {
    /** The in-memory mark of a removed value. */
    public static final Object REMOVED = new Object();

    public interface Deserializer<T> {
        Object fromBytes(byte[] bytes);
    }

    public abstract void flush();

    public abstract boolean contains(String key);

    public abstract <T> boolean put(String key, T value, Listener<?> listener);

    public abstract <T> T get(String key, T defValue, Deserializer<?> deserializer);
}
