package cn.zenbedex.android.config.device;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * An accessor type of this package's collectors.
 */
final class Callers {
    private Callers() {
    }

    interface Caller extends AesCipher.ValueReader {
        Object call() throws Throwable;

        @Override
        default Object getValue() throws Throwable {
            return call();
        }
    }
}
