package cn.zenbedex.android.config.module.handler;

import cn.zenbedex.android.config.module.ConfigReader;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Each invoke builds a new ConfigReader for the stored class. Nothing is cached between calls.
 */
final class ConfigReaderHandler implements InvokeHandler {

    private Class targetClass;

    @Override
    public final Object invoke() {
        return new ConfigReader(targetClass);
    }

    ConfigReaderHandler(Class clazz) {
        targetClass = clazz;
    }
}
