package cn.zenbedex.android.config.config;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * The accessor type of this package's collectors.
 */
final class InfoSuppliers {
    private InfoSuppliers() {
    }

    interface Supplier extends AesCipher.ValueReader {
        Object collect() throws Throwable;

        @Override
        default Object getValue() throws Throwable {
            return collect();
        }
    }
}
