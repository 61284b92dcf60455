/*
 * Exposes the CPU lookup as a ProbeTask through one shared instance; run returns
 * SystemProbes.cpuInfo and propagates any Throwable.
 */
package cn.zenbedex.android.config.probes;

import cn.zenbedex.android.config.probes.task.ProbeTask;

final class CpuInfoProbe implements ProbeTask {

    private static CpuInfoProbe INSTANCE = new CpuInfoProbe();

    static CpuInfoProbe getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object run()  throws Throwable {

        return SystemProbes.cpuInfo();
    }
}
