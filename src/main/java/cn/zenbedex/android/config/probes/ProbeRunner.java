package cn.zenbedex.android.config.probes;

import cn.zenbedex.android.config.probes.task.ProbeTask;
import cn.zenbedex.android.deviceid.Probe;

/**
 * Wraps one Probe as a ProbeTask so it can be run through the same task interface as the other
 * probes.
 */
final class ProbeRunner implements ProbeTask {
    private Probe probe; //探测器

    private ProbeRunner (Probe probe) {
        this.probe = probe;
    }
    public static ProbeRunner create(Probe probe) {
        return new ProbeRunner(probe);
    }
    @Override
    public final Object run() throws Throwable {
        // Any Throwable from the probe passes straight to the caller of run.
        return SystemProbes.runProbe(probe);
    }
}
