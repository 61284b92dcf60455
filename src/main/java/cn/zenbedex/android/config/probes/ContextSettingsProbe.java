/*
 * Adapts SystemProbes.contextSettings to the ProbeTask interface, binding the Context at creation
 * so the lookup can run later without arguments.
 */
package cn.zenbedex.android.config.probes;

import android.content.Context;

import cn.zenbedex.android.config.probes.task.ProbeTask;

final class ContextSettingsProbe implements ProbeTask {
    private final Context context;

    private ContextSettingsProbe(Context context) {
        this.context = context;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    static ContextSettingsProbe create(Context context) {
        return new ContextSettingsProbe(context);
    }

    @Override
    public final Object run() {

        return SystemProbes.contextSettings(context);
    }
}
