package cn.zenbedex.android.config.device;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * An accessor type of this package's collectors.
 */
final class Suppliers {
    private Suppliers() {
    }

    interface Supplier extends AesCipher.ValueReader {
        Object get() throws Throwable;

        @Override
        default Object getValue() throws Throwable {
            return get();
        }
    }
}
