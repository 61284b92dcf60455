/*
 * Holds a context from creation until collect hands it to the sensor collector; each create call
 * returns a new object.
 */
package cn.zenbedex.android.config.config;

import android.content.Context;

/**
 * Supplier that hands the stored context to {@link DeviceInfoCollector#collectSensorInfo(Context)}.
 */
final class SensorInfoProvider implements InfoSuppliers.Supplier {

    /**
     * Assigned only in the constructor, so it never changes afterward.
     */
    private Context context;

    private SensorInfoProvider(Context c) {
        this.context = c;
    }


    public static SensorInfoProvider create(Context c) {
        return new SensorInfoProvider(c);
    }

    @Override
    public final Object collect() {
        return DeviceInfoCollector.collectSensorInfo(this.context);
    }
}
