package cn.zenbedex.android.config.module.handler;

import cn.zenbedex.android.config.module.ConfigLoader;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Each invoke builds a new ConfigLoader for the stored class. Nothing is cached between calls.
 */
final class ConfigLoaderHandler implements InvokeHandler {

    private Class targetClass;

    @Override
    public final Object invoke() {
        return new ConfigLoader(targetClass);
    }

    ConfigLoaderHandler(Class clazz) {
        targetClass = clazz;
    }
}
