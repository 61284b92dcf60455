/*
 * Defers DeviceInfoCollector.handleContext for a stored Context behind the Callers.Caller
 * interface; unlike ContextCaller, its call declares no checked exceptions.
 */
package cn.zenbedex.android.config.device;

import android.content.Context;

final class ContextHandler implements Callers.Caller {

    private final Context context;

    private ContextHandler(Context context) {
        this.context = context;
    }

    /**
     * Sole factory, since the constructor is private; the Context is kept exactly as passed.
     */
    static ContextHandler create(Context context) {
        return new ContextHandler(context);
    }

    @Override
    public Object call() {
        return DeviceInfoCollector.handleContext(context);
    }
}
