package cn.zenbedex.android.config.device;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * An accessor type of this package's collectors.
 */
final class Invokers {
    private Invokers() {
    }

    interface Invoker extends AesCipher.ValueReader {
        Object invoke() throws Throwable;

        @Override
        default Object getValue() throws Throwable {
            return invoke();
        }
    }
}
