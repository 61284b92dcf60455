package cn.zenbedex.android.config.collect;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.config.probes.SystemProbes;

import java.nio.charset.StandardCharsets;

/**
 * Collects the device profile: runs every collector of the profile into the fingerprint model
 * and keeps its serialised form (the status text, and its bytes for the upload).
 */
public final class DeviceInfoCollector implements Runnable {
    private final Context context;
    private final cn.zenbedex.android.config.parse.AesCipher model = new cn.zenbedex.android.config.parse.AesCipher();
    private volatile boolean stopped;
    private volatile String status;

    private DeviceInfoCollector(Context context) {
        this.context = context;
    }

    public static DeviceInfoCollector create(Context context) {
        return new DeviceInfoCollector(context);
    }

    /** Fills the model group by group; a stop ends it after the current group. */
    @Override
    public void run() {
        long start = System.currentTimeMillis();
        model.readChannel(ContextInfoSource.create(context));
        model.readLocale(ContextProviderA.create(context));
        model.readPlatform(ContextProviderB.create(context));
        model.readRegion(ContextProviderC.create(context));
        model.readEndpoint(LocationProvider.create(context, (LocationManager) context.getSystemService(Context.LOCATION_SERVICE)));
        model.readTimeout(NumberProvider.withValue(start));
        publish();
        if (!stopped) {
            cn.zenbedex.android.config.config.DeviceInfoCollector.fill(model, context);
            publish();
        }
        if (!stopped) {
            cn.zenbedex.android.config.device.DeviceInfoCollector.fill(model, context);
            publish();
        }
        if (!stopped) {
            SystemProbes.fill(model, context);
            publish();
        }
        if (!stopped) {
            cn.zenbedex.android.core.config.DeviceInfoCollector.fill(model, context);
            publish();
        }
    }

    private synchronized void publish() {
        status = model.toJson().toString();
    }

    public void stop() {
        stopped = true;
    }

    /** The profile collected so far as JSON text, "" before any. */
    public String getStatus() {
        String text = status;
        return text == null ? "" : text;
    }

    /** The profile collected so far, or null before any. */
    public byte[] getBytes() {
        String text = status;
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
