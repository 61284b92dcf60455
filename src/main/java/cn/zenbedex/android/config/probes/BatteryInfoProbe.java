/*
 * Exposes the battery lookup as a ProbeTask through one shared instance, whose run delegates
 * directly to SystemProbes.batteryInfo and propagates any Throwable.
 */
package cn.zenbedex.android.config.probes;

import cn.zenbedex.android.config.probes.task.ProbeTask;

final class BatteryInfoProbe implements ProbeTask {

    private static BatteryInfoProbe INSTANCE = new BatteryInfoProbe();

    static BatteryInfoProbe getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object run() throws Throwable {
        return SystemProbes.batteryInfo();
    }
}
