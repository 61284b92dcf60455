/*
 * Binds a Context to DeviceInfoCollector.callWithContext so the call can run later as an
 * argument-free Callers.Caller.
 */
package cn.zenbedex.android.config.device;

import android.content.Context;

final class ContextCaller implements Callers.Caller {

    private final Context context;

    private ContextCaller(Context context) {
        this.context = context;
    }

    /**
     * The only way to build one, since the constructor is private; the Context is stored as given,
     * with no null check.
     */
    static ContextCaller create(Context context) {
        return new ContextCaller(context);
    }

    /**
     * Any Throwable from callWithContext reaches whoever invokes call.
     */
    @Override public Object call() throws Throwable {
        return DeviceInfoCollector.callWithContext(context);
    }
}
