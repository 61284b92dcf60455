/*
 * Storage contract for int, long and string values under string keys; implementations choose
 * persistence, and the put methods return whether the write succeeded.
 */
package app.download;

public interface KeyValueStore {
    public int getInt(String key, int defaultValue);

    public long getLong(String key, long defaultValue);

    public String getString(String key);

    public boolean putString(String key, String value);

    public void remove(String key);

    public void clear(String key);

    public boolean putInt(String key, int value);

    public boolean putLong(String key, long value);
}
