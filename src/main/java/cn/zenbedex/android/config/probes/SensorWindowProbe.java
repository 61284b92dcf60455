/*
 * Bundles a SensorManager and a WindowManager into a ProbeTask so SystemProbes.sensorWindowInfo
 * can run later with both services. The managers are fixed when the task is built, and create is
 * the only entry point because the constructor is private.
 */
package cn.zenbedex.android.config.probes;

import android.hardware.SensorManager;
import android.view.WindowManager;

import cn.zenbedex.android.config.probes.task.ProbeTask;

final class SensorWindowProbe implements ProbeTask {

    private final SensorManager sensorManager;
    private final WindowManager windowManager;

    private SensorWindowProbe(SensorManager sensorManager, WindowManager windowManager) {
        this.sensorManager = sensorManager;
        this.windowManager = windowManager;
    }

    static SensorWindowProbe create(SensorManager sensorManager, WindowManager windowManager) {
        return new SensorWindowProbe(sensorManager, windowManager);
    }

    @Override
    public final Object run() {

        // Both managers go to the lookup in this order on each run, and its result is returned as
        // is.
        return SystemProbes.sensorWindowInfo(sensorManager, windowManager);
    }
}
