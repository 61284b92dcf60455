package cn.zenbedex.android.config.collect;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * The accessor type of this package's collectors.
 */
public final class ValueSources {
    private ValueSources() {
    }

    public interface ValueSource extends AesCipher.ValueReader {
        Object get() throws Throwable;

        @Override
        default Object getValue() throws Throwable {
            return get();
        }
    }
}
