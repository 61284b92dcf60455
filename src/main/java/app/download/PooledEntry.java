package app.download;

import java.util.ArrayDeque;

/**
 * One queued write of {@link SecureStorage}, taken from a small pool.
 */
public class PooledEntry {
    public static final int POOL_SIZE = 16;
    public static final ArrayDeque<PooledEntry> POOL = new ArrayDeque<PooledEntry>();

    public String tag;
    public String key;
    public Object payload;
    public Object callback;
    public byte[] data;

    public static PooledEntry obtain() {
        synchronized (POOL) {
            PooledEntry entry = POOL.poll();
            return entry != null ? entry : new PooledEntry();
        }
    }

    public void recycle() {
        tag = null;
        key = null;
        payload = null;
        callback = null;
        data = null;
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE) {
                POOL.push(this);
            }
        }
    }
}
