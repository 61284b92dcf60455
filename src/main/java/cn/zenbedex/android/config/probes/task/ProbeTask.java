package cn.zenbedex.android.config.probes.task;

import cn.zenbedex.android.config.parse.AesCipher;

/**
 * The accessor type of the probes.
 */
public interface ProbeTask extends AesCipher.ValueReader {
    Object run() throws Throwable;

    @Override
    default Object getValue() throws Throwable {
        return run();
    }
}
