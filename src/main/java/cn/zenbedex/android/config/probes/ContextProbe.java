/*
 * Adapts SystemProbes.contextInfo to the ProbeTask interface by binding a Context at creation, so
 * run needs no arguments.
 */
package cn.zenbedex.android.config.probes;

import android.content.Context;

import cn.zenbedex.android.config.probes.task.ProbeTask;

final class ContextProbe implements ProbeTask {
    /**
     * Kept for the task's lifetime and passed on each run.
     */
    private final Context context;

    private ContextProbe(Context context) {
        this.context = context;
    }

    static ContextProbe create(Context context) {
        return new ContextProbe(context);
    }

    @Override
    public final Object run() {
        return SystemProbes.contextInfo(context);
    }
}
