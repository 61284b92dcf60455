package cn.zenbedex.android.config.module.handler;

import cn.zenbedex.android.config.module.WifiInfoReader;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Each invoke builds a new WifiInfoReader for the stored class. Nothing is cached between calls.
 */
final class WifiInfoReaderHandler implements InvokeHandler {

    private Class targetClass;

    @Override
    public final Object invoke() {
        return new WifiInfoReader(targetClass);
    }

    WifiInfoReaderHandler(Class clazz) {
        targetClass = clazz;
    }
}
