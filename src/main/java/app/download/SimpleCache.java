package app.download;

import java.util.HashMap;

/**
 * A plain map with the caller's initial size.
 */
public class SimpleCache<K, V> extends HashMap<K, V> {
    public SimpleCache(int initialSize) {
        super(initialSize);
    }
}
