package app.download;

/**
 * String-to-String cache sized to 512 entries unless a size is given.
 */
public final class StringCache2 extends LruMap<String, String> {

    public static final int DEFAULT_SIZE = 512;

    public StringCache2() {
        super(DEFAULT_SIZE);
    }

    public StringCache2(int size) {
        super(size);
    }

}
