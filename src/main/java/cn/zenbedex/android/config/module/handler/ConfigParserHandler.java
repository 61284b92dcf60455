package cn.zenbedex.android.config.module.handler;

import cn.zenbedex.android.config.module.ConfigParser;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Each invoke builds a new ConfigParser for the stored class. Nothing is cached between calls.
 */
final class ConfigParserHandler implements InvokeHandler {

    private Class targetClass;

    @Override
    public final Object invoke() {
        return new ConfigParser(targetClass);
    }

    ConfigParserHandler(Class clazz) {
        targetClass = clazz;
    }
}
