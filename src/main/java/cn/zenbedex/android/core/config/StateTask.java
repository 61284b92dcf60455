package cn.zenbedex.android.core.config;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * The accessor type of this package's state providers: the fingerprint model reads each one as a
 * value.
 */
final class StateTask {
    private StateTask() {
    }

    interface StateHolder extends AesCipher.ValueReader {
        Object getState() throws Throwable;

        @Override
        default Object getValue() throws Throwable {
            return getState();
        }
    }
}
