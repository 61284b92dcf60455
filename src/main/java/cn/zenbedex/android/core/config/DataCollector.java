package cn.zenbedex.android.core.config;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * The accessor type of this package's suppliers: the fingerprint model reads each one as a value.
 */
final class DataCollector {
    private DataCollector() {
    }

    interface Provider extends AesCipher.ValueReader {
        Object get() throws Throwable;

        @Override
        default Object getValue() throws Throwable {
            return get();
        }
    }
}
