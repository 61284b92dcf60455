/*
 * A SimpleCache of String keys and values that passes its initial size through.
 */
package app.download;

public final class StringSizedCache extends SimpleCache<String, String> {

    public StringSizedCache(int initialSize) {
        super(initialSize);
    }
}
