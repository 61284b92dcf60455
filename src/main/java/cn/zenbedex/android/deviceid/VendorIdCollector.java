/*
 * Runs a fixed set of identifier providers in parallel on a shared thread pool and gathers their
 * outcomes into one DeviceInfo. start sets the start time, creates fresh state, counts the
 * providers into pending and submits one CollectorTask per provider. Each finished provider is
 * passed to onCollectorFinished, which records a ReportInfo under a class-wide lock and counts
 * pending down. When that count reaches zero, a ReportTask with a new ReportSender is queued on
 * the same executor. The single instance comes from getInstance, and getState exposes the state
 * built by the latest start.
 */
package cn.zenbedex.android.deviceid;

import android.content.Context;

import app.remote.ipc.KeyguardCollector;
import app.remote.ipc.OaidRemoteCollector;
import cn.zenbedex.android.collector.core.CollectorManager;
import cn.zenbedex.android.collector.core.OaidService;
import cn.zenbedex.android.collector.core.ServiceStarter;
import cn.zenbedex.android.collector.core.SignatureChecker;
import cn.zenbedex.android.collector.core.provider.ProviderCollector;
import cn.zenbedex.android.collector.core.source.ContentProviderSource;
import cn.zenbedex.android.collector.core.source.ContextValueSupplier;
import cn.zenbedex.android.collector.core.source.DeviceIdProvider;
import cn.zenbedex.android.deviceid.json.ReportSender;
import cn.zenbedex.android.deviceid.oaid.IdProvider;
import cn.zenbedex.android.deviceid.oaid.provider.ActionOaidConfig;
import cn.zenbedex.android.deviceid.oaid.provider.ComponentOaidConfig;
import cn.zenbedex.android.deviceid.oaid.provider.ContextHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class VendorIdCollector {

    /**
     * Must be volatile so the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile VendorIdCollector instance = null;

    static {
        String s = "234f56545b42";
        s = decode(s, 12);
    }

    /**
     * Sized to the processor count and shared by all collector tasks and the final report task.
     */
    final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
    /**
     * Baseline for the elapsed milliseconds stored in each report.
     */
    long startTime;
    DeviceInfo state;
    /**
     * Providers still to report; it is only counted down inside the class-wide lock.
     */
    private int pending;

    /**
     * Any exception while building or submitting the providers is swallowed, so the caller gets no
     * signal of failure.
     */
    public final void start(Context context) {
        try {
            startTime = System.currentTimeMillis();
            state = new DeviceInfo();

            ProviderListener listener = new ProviderListener(this);
            IdProvider[] collectors = {
                    new DeviceIdProvider(context, listener),
                    new ContentProviderSource(context, listener),
                    new SignatureChecker(context, listener),
                    new ContextValueSupplier(context, listener),
                    new ProviderCollector(context, listener),
                    new OaidService(context, listener),
                    new ContextHandler(context, listener),
                    new ServiceStarter(context, listener),
                    new CollectorManager(context, listener),
                    new ActionOaidConfig(context, listener),
                    new ComponentOaidConfig(context, listener),
                    new KeyguardCollector(context, listener),
                    new OaidRemoteCollector(context, listener)
            };
            // Set before the first submit, so a provider that finishes early cannot drive the
            // count to zero too soon; with the 13 providers above it starts at 13.
            pending = collectors.length;

            for (IdProvider collector : collectors) {
                executor.submit(new CollectorTask(this, collector));
            }
        } catch (Exception e) {
        }
    }

    // Records a finished collector's outcome, or the stack trace if that fails.
    static void onCollectorFinished(VendorIdCollector manager, IdProvider collector) {
        // The time is read before taking the lock, so time spent waiting for the lock is not
        // counted as elapsed time.
        long currentTimeMillis = System.currentTimeMillis();
        // Same lock as getInstance; it serializes additions to state and the pending decrement.
        synchronized (VendorIdCollector.class) {
            try {
                // A provider that is neither supported nor has messages adds nothing but is still
                // counted down below.
                if (collector.isSupported() || collector.getMessages() != null) {
                    manager.state.add(ReportInfo.of(collector,
                            currentTimeMillis - manager.startTime));
                }
            } catch (Exception e) {
                // The stack trace text is recorded in place of the provider's report.
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                printWriter.flush();
                ReportInfo result = ReportInfo.of(writer.toString(),
                        currentTimeMillis - manager.startTime);
                manager.state.add(result);
            }
            // Once every provider has reported, the result is handed on.
            if (--manager.pending == 0) {
                manager.executor.submit(new ReportTask(manager, new ReportSender()));
            }
        }
    }

    private VendorIdCollector() {
    }

    public static VendorIdCollector getInstance() {
        if (instance == null) {
            synchronized (VendorIdCollector.class) {
                if (instance == null) {
                    instance = new VendorIdCollector();
                }
            }
        }

        return instance;
    }

    // Decodes a hex string whose bytes are chained with XOR.
    private static String decode(String s, int i) {
        try {
            // Two hex characters make one byte.
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            String str = "0123456789abcdef";
            byte[] bytes = new byte[len];
            for (int k = 0; k < len; k++) {
                int m = k << 1;
                int n = str.indexOf(chars[m]) << 4 | str.indexOf(chars[m + 1]);
                bytes[k] = (byte) n;
            }
            // The first byte is XORed with a fixed constant, and each later byte with the previous
            // decoded byte and a second constant.
            bytes[0] ^= 0x74;
            byte last = bytes[0];
            for (int k = 1; k < len; k++) {
                bytes[k] = (byte) (last ^ bytes[k] ^ 0x51);
                last = bytes[k];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the trace is printed and an empty string is returned.
            return "";
        }
    }

    /**
     * Null until start has run.
     */
    public final DeviceInfo getState() {
        return state;
    }
}
