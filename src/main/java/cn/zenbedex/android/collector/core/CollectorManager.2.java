package cn.zenbedex.android.collector.core;

import android.content.Context;

import cn.zenbedex.android.deviceid.collector.Collector;
import cn.zenbedex.android.deviceid.collector.core.ContextHandler;
import cn.zenbedex.android.deviceid.collector.core.ContextValueSupplier;
import cn.zenbedex.android.deviceid.collector.core.DeviceIdProvider;
import cn.zenbedex.android.deviceid.DeviceInfo;
import cn.zenbedex.android.deviceid.oaid.MessageCollector;
import cn.zenbedex.android.deviceid.Probe;
import cn.zenbedex.android.deviceid.ReportForwarder;
import cn.zenbedex.android.deviceid.ReportInfo;
import cn.zenbedex.android.deviceid.ReportListener;
import cn.zenbedex.android.deviceid.collector.core.ReportSender;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;
import cn.zenbedex.android.collector.core.SignatureChecker;
import cn.zenbedex.android.deviceid.collector.core.UserCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class CollectorManager {

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CollectorManager instance = null;

    static {
        String s = "234f56545b42";
        s = decode(s, 12);
    }

    /**
     * One core thread per available processor, so collectors can run in parallel.
     */
    final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
    long startTime;
    CollectorState state;

    public final void start(Context context) {
        try {
            // Set before any task is submitted, because finished collectors report time elapsed
            // since this moment.
            startTime = System.currentTimeMillis();
            // Each start replaces the state, so results from an earlier run are not kept.
            state = new CollectorState();

            ConfigParser configParser = new ConfigParser(this);
            Collector[] collectors = {
                    new DeviceIdProvider(context, configParser),
                    new Probe(context, configParser),
                    new SignatureChecker(context, configParser),
                    new ContextValueSupplier(context, configParser),
                    new ReportSender(context, configParser),
                    new MessageCollector(context, configParser),
                    new ContextHandler(context, configParser),
                    new ServiceConfig(context, configParser),
                    new ReportInfo(context, configParser),
                    new ReportForwarder(context, configParser),
                    new ReportListener(context, configParser),
                    new DeviceInfo(context, configParser),
                    new UserCallback(context, configParser)
            };

            for (Collector collector : collectors) {
                executor.submit(new CollectorTask(this, collector));
            }
        } catch (Exception e) {
        }
    }

    // Records a finished collector's outcome, or the stack trace if that fails.
    static void onCollectorFinished(CollectorManager manager, Collector collector) {
        long currentTimeMillis = System.currentTimeMillis();
        // Locking on the class serializes results from all pool threads, since several collectors
        // can finish at once.
        synchronized (CollectorManager.class) {
            try {
                // A collector is recorded if it finished or produced data; one with neither adds
                // nothing.
                if (collector.isDone() || collector.getData() != null) {
                    manager.state.addResult(CollectorResult.fromCollector(collector,
                            currentTimeMillis - manager.startTime));
                }
            } catch (Exception e) {
                // On failure the full stack trace is kept as text so the error still appears in
                // the state with its elapsed time.
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                printWriter.flush();
                CollectorResult result = CollectorResult.fromError(writer.toString(),
                        currentTimeMillis - manager.startTime);
                manager.state.addResult(result);
            }
        }
    }

    private CollectorManager() {
    }

    public static CollectorManager getInstance() {
        if (instance == null) {
            synchronized (CollectorManager.class) {
                if (instance == null) {
                    instance = new CollectorManager();
                }
            }
        }

        return instance;
    }

    // Decodes a hex string whose bytes are chained with XOR.
    private static String decode(String s, int i) {
        try {
            // Two hex characters make one byte; a trailing odd character is ignored.
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            String str = "0123456789abcdef";
            byte[] bytes = new byte[len];
            for (int k = 0; k < len; k++) {
                int m = k << 1;
                // Only lowercase hex digits are accepted; an uppercase digit gives -1 from indexOf
                // and corrupts the byte.
                int n = str.indexOf(chars[m]) << 4 | str.indexOf(chars[m + 1]);
                bytes[k] = (byte) n;
            }
            // The first byte has no predecessor, so it is unmasked by the constant alone before
            // the chain starts.
            bytes[0] ^= 0x74;
            byte last = bytes[0];
            for (int k = 1; k < len; k++) {
                // Each byte is XORed with the previous already-decoded byte, so the loop must run
                // front to back and cannot be parallelized or reordered.
                bytes[k] = (byte) (last ^ bytes[k] ^ 0x51);
                last = bytes[k];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final CollectorState getState() {
        return state;
    }
}
