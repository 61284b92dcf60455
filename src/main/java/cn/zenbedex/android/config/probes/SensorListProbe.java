/*
 * Exposes the sensor list lookup as a ProbeTask that takes no inputs, so getInstance can hand out
 * one shared instance to every caller.
 */
package cn.zenbedex.android.config.probes;

import cn.zenbedex.android.config.probes.task.ProbeTask;

final class SensorListProbe implements ProbeTask {

    private static SensorListProbe INSTANCE = new SensorListProbe();

    static SensorListProbe getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object run() throws Throwable {

        return SystemProbes.sensorList();

    }
}
