package cn.zenbedex.android.config.module.handler;

import cn.zenbedex.android.config.module.Reporter;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Each invoke builds a new Reporter for the stored class. Nothing is cached between calls.
 */
final class ReporterHandler implements InvokeHandler {

    private Class targetClass;

    @Override
    public final Object invoke() {
        return new Reporter(targetClass);
    }

    ReporterHandler(Class clazz) {
        targetClass = clazz;
    }
}
