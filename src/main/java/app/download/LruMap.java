package app.download;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps the most recently used entries, up to its size.
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    public final int size;

    public LruMap(int size) {
        super(16, 0.75f, true);
        this.size = size;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > size;
    }
}
