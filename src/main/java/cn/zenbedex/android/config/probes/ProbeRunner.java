/*
 * Defers an IdProvider lookup: create stores the provider, and run hands it to
 * SystemProbes.runProbe, returning that result or propagating any Throwable it raises.
 */
package cn.zenbedex.android.config.probes;

import cn.zenbedex.android.config.probes.task.ProbeTask;
import cn.zenbedex.android.deviceid.oaid.IdProvider;

final class ProbeRunner implements ProbeTask {
    private IdProvider probe; //探测器

    private ProbeRunner (IdProvider probe) {
        this.probe = probe;
    }
    public static ProbeRunner create(IdProvider probe) {
        return new ProbeRunner(probe);
    }
    @Override
    public final Object run() throws Throwable {
        return SystemProbes.runProbe(probe);
    }
}
