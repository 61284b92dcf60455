/*
 * A String-to-String LruMap; the no-argument constructor passes a size of 512 to the base class.
 */
package app.download;

public final class StringLruCache extends LruMap<String, String> {

    public static final int DEFAULT_SIZE = 512;

    public StringLruCache() {
        super(DEFAULT_SIZE);
    }

    public StringLruCache(int size) {
        super(size);
    }

}
