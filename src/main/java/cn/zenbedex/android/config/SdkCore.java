/*
 * Starts device data collection, uploads the collected bytes to a server and returns a result
 * string, either directly from getDeviceInfo or through FMCallback listeners. A single
 * process-wide instance is reached through getInstance, and a static block runs setup once when
 * the class loads. init checks the app key and domain, configures the reporters, creates initLatch
 * and starts a background thread. startCollect stores the collected bytes in StateHolder and
 * counts initLatch down, and readers wait on that latch in awaitInit before reading. After that
 * they either read DeviceCache or claim the upload by moving StateHolder's state from 1 to 2.
 * Asynchronous callers may be queued in a shared static list that dispatch empties.
 */
package cn.zenbedex.android.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.Tracker;
import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.common.Config;
import cn.zenbedex.android.core.RuntimeState;
import cn.zenbedex.android.core.config.Settings;
import cn.zenbedex.android.deviceid.DeviceInfo;
import cn.zenbedex.android.config.collect.AppWatcher;
import cn.zenbedex.android.config.collect.DeviceInfoCollector;
import cn.zenbedex.android.config.collect.LifecycleCallbacks;
import cn.zenbedex.android.config.detect.DeviceIdProvider;
import cn.zenbedex.android.config.device.DeviceCache;
import cn.zenbedex.android.config.module.Reporter;
import cn.zenbedex.android.config.proxy.SensorInfoReader;
import cn.zenbedex.android.config.receiver.ConnectivityReceiver.UserCallback;
import cn.zenbedex.android.config.state.SessionState;
import cn.zenbedex.android.config.util.SamplingGate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import static cn.zenbedex.android.config.receiver.ConnectivityReceiver.addListener;
import static cn.zenbedex.android.config.receiver.ConnectivityReceiver.register;
import static cn.zenbedex.android.config.target.registry.AesCipher.findClass;
import static cn.zenbedex.android.io.filter.SdkSetup.checkParam;
import static cn.zenbedex.android.io.filter.SdkSetup.fillConfig;
import static cn.zenbedex.android.io.filter.SdkSetup.setup;
import static cn.zenbedex.android.util.support.CollectLog.logInfo;

public class SdkCore {
    /**
     * Set the first time upload finds no network, so the connectivity receiver and the watchdog
     * listener are registered only once per process.
     */
    public static boolean debugMode;
    /**
     * Outcome of the static setup block; when false, init releases waiters and returns early, and
     * getDeviceInfo answers from DeviceCache.
     */
    public static boolean initOk;
    /**
     * Written by startCollect and getDeviceInfo, and read by upload and handleConfig, which have
     * no context parameter of their own.
     */
    static Context appContext;
    /**
     * Callbacks waiting for dispatch; the copy-on-write list lets dispatch remove entries while it
     * iterates over a snapshot.
     */
    private static List callbacks = new CopyOnWriteArrayList<>();
    /**
     * True after SamplingGate made handleConfig skip the post; upload then does not schedule the
     * delayed resend of collector bytes.
     */
    static boolean cached = false;
    /**
     * Domain-prefix to channel entries, read only by init when it picks the reporter channel.
     */
    private final Map domainMap = new ConfigBase(this);
    DeviceInfoCollector collector;
    public TDOption option;
    /**
     * Guards registration of the lifecycle callbacks in startCollect so it happens once per
     * instance.
     */
    boolean ready = false;
    /**
     * Volatile because awaitInit and getDeviceInfo read it on other threads; init sets it before
     * validating the key and domain, so it stays true even when that validation fails.
     */
    volatile boolean started = false;
    /**
     * Status text updated as collection and upload progress; upload and handleConfig compare it
     * with fixed values to choose their path.
     */
    public String status = decodeText("4b203c3c3c26", 10);
    /**
     * Time of the latest init, used by tryCachedInit to decide whether a day has passed.
     */
    private long startTime = 0L;
    CountDownLatch initLatch = null;
    /**
     * Created by awaitInit on a non-main thread before init has started; init counts it down so
     * that 200 ms wait ends early.
     */
    private CountDownLatch readyLatch = null;
    /**
     * Last bytes the server accepted; handleConfig skips posting when it is given identical bytes
     * again.
     */
    private volatile byte[] cachedConfig;
    /**
     * Serialises the early-exit checks at the top of handleConfig.
     */
    private final Object lock = new Object();
    /**
     * Listener added to the connectivity receiver when upload runs without a network.
     */
    final UserCallback watchdog = new FlushTask(this);

    /**
     * Work handed, together with the upload bytes, to ResultDispatcher through submit.
     */
    public interface Task
    {

        void run();
    }

    /**
     * Answers one FMCallback once an upload submitted by requestBlackBox or tryCachedInit has been
     * handled.
     */
    final class CallbackTask implements Task {
        private SdkCore outer = SdkCore.this;
        private final Context context;
        private final FMCallback callback;

        public CallbackTask(Context context, FMCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public final void run() {
            StateHolder uploadState = StateHolder.getInstance();
            // When StateHolder reports ready, the answer is the cached token if the cache is
            // valid, otherwise the collector's encoded status. Adding the callback before dispatch
            // means this callback, and every other queued one, receives the same string.
            if (uploadState.isReady()) {
                if (DeviceCache.isCacheValid()) {
                    String s = DeviceCache.getTokenInfo(DeviceCache.getCachedData());
                    SdkCore.addCallback(callback);
                    SdkCore.dispatch(s);
                    return;
                }
                String s = DeviceCache.encode(outer.collector.getStatus());
                SdkCore.addCallback(callback);
                SdkCore.dispatch(s);
                return;
            }
            // Not ready yet: state goes back to 1, so the data can be claimed for upload again,
            // and the answer comes from loadDeviceInfo.
            uploadState.setState(1);
            outer.loadDeviceInfo(context, callback);
        }
    }

    static {
        // Runs once when the class is loaded; every Throwable is caught, so loading the class
        // never fails and initOk records whether setup worked.
        try {
            setup(SdkUtils.getAppContext(), decodeText("4a263c343e2c26", 12), decodeText("0a6d68686f6f6b", 70), null);
            initOk = true;
        }
        catch (Throwable e) {
            initOk = false;
            Tracker.log(Tracker.Event.LOAD_FAILED, e.getMessage());
        }
    }

    public final void init(TDOption option) {
        // Recorded so that tryCachedInit can measure the days elapsed since this call.
        startTime = System.currentTimeMillis();
        Tracker.mark(Tracker.Event.INIT);
        SessionState session = SessionState.getInstance();
        SessionState.setAppKey(SdkUtils.getAppContext(), option.getAppKey());
        try {
            // A failure here is ignored; the checks below then test whatever Settings already
            // holds.
            fillConfig(option);
        }
        catch (Throwable e) {
        }
        // Both checks run before the try, but their results act only after the collector and the
        // reporters are set up, so a bad key or domain still leaves those configured.
        boolean domainValid = checkParam(SdkUtils.getAppContext(), Settings.domain,
                Tracker.DomainMessage.INVALID.text());
        boolean keyValid = checkParam(SdkUtils.getAppContext(), Settings.appKey,
                Tracker.KeyMessage.INVALID.text());
        try {
            session.begin();
            collector = DeviceInfoCollector.create(SdkUtils.getAppContext());
            String domain;
            // A non-empty domain in the option overrides Settings.domain.
            if (TextUtils.isEmpty(option.getDomain())) {
                domain = Settings.domain;
            } else {
                domain = option.getDomain();
            }
            Reporter reporter = (Reporter) findClass(decodeText("5d7b362c6d777f75676d3639797c606b707b3c3a61647d63211a41647d63", 71));
            if (reporter != null) {
                if (!TextUtils.isEmpty(domain)) {
                    // pick the channel whose prefix matches the domain
                    String channel = "";
                    // The loop stops at the first matching prefix, so when prefixes overlap, the
                    // map's iteration order decides; with no match, apply receives the initial
                    // value of channel.
                    for (Map.Entry entry : (Set<Map.Entry>) domainMap.entrySet()) {
                        if (domain.startsWith((String) entry.getKey())) {
                            channel = (String) entry.getValue();
                            break;
                        }
                    }
                    reporter.apply(channel);
                } else {
                    // With no domain from either source, a fixed channel is applied instead.
                    reporter.apply(decodeText("56495551561c40551842475e40020f4e545c56444e15155e44", 100));
                }
            }
            Context context = SdkUtils.getAppContext();
            Reporter versionReporter = (Reporter) findClass(decodeText("5d7b362c6d777f75676d3639797c606b707b3c3a61647d63211a41647d63", 71));
            if (versionReporter != null) {
                // A null PackageInfo passes a null version to configure.
                PackageInfo info = (PackageInfo) new PackageInfoHandler(this, context).invoke();
                String version = info != null ? info.versionName : null;
                versionReporter.configure(context, 1, decodeText("0a707575727276", 91), version);
            }
            // Stored before the latch and the thread exist, so tryCachedInit can later re-run init
            // with the same option.
            this.option = option;
            // One countdown releases waiters: from the collection path, or from releaseLatches
            // when startup ends early.
            initLatch = new CountDownLatch(1);
            started = true;
            // Waiters are released before the throw so nobody blocks on a latch that collection
            // will never count down; the throw lands in the catch below, which logs it.
            if (!keyValid) {
                logInfo(decodeText("576969733a2869666b676f26623e72676a7c782b2769706b6f3a3e7f7d687465795f42656f25", 95));
                releaseLatches();
                throw new Exception(decodeText("571212084153121d101c145d1945091c110703505c120b101441450406130f1e0224391e145e", 36));
            }
            if (!domainValid) {
                logInfo(decodeText("574b4b51180a4b4449454d04401c5045485e5a09054b52494d18194b520e", 125));
                releaseLatches();
                throw new Exception(Tracker.DomainMessage.INVALID.text());
            }
            // Native setup failed: waiters are released and collection is not started, so status
            // keeps its initial value.
            if (!initOk) {
                releaseLatches();
                return;
            }
            status = decodeText("527b767d757f71", 73);
            Tracker.start();
            // Collection runs on its own thread so that init returns without waiting for it.
            Thread thread = new Thread(new StartupTask(this));
            thread.setName(decodeText("4a6a707872606a", 64));
            thread.start();
            // A waiter in awaitInit may have created readyLatch; counting it down ends that wait
            // at once.
            CountDownLatch latch = readyLatch;
            if (latch != null) {
                latch.countDown();
            }
            return;
        }
        catch (Throwable e) {
            Tracker.Event event;
            String message;
            // The error text includes the line number of the top stack frame when one exists.
            if (e.getStackTrace().length > 0 && e.getStackTrace()[0] != null) {
                event = Tracker.Event.INIT_ERROR;
                message = e.getMessage() + decodeText("124c090b0753", 61) + e.getStackTrace()[0].getLineNumber();
            } else {
                event = Tracker.Event.INIT_ERROR;
                message = e.getMessage();
            }
            Tracker.log(event, message);
            logInfo(decodeText("7d220d004c4907071d4e1a", 49) + Tracker.describe(e));
            // Only readyLatch is released here; initLatch has already been released if the failure
            // came from a path that called releaseLatches.
            CountDownLatch latch = readyLatch;
            if (latch != null) {
                latch.countDown();
            }
            return;
        }
    }

    static void startCollect(SdkCore core, Context context) {
        StateHolder uploadState = StateHolder.getInstance();
        Tracker.mark(Tracker.Event.COLLECT_START);
        Context applicationContext = context.getApplicationContext();
        // Lifecycle callbacks are registered once per instance; the cast expects the application
        // context to be an Application.
        if (applicationContext != null && !core.ready) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
            core.ready = true;
        }
        appContext = context;
        if (context != null) {
            // If the native call throws, the library is loaded and the call is retried once; a
            // second failure is ignored.
            try {
                HelperJNI.₵₲₲₵₲₵¢(21, new Object[] { context });
            }
            catch (Throwable e) {
                try {
                    System.loadLibrary(decodeText("4a6379717b6963", 73));
                    HelperJNI.₵₲₲₵₲₵¢(21, new Object[] { appContext });
                }
                catch (Throwable e1) {
                }
            }
        }
        logInfo(decodeText("6a3208000a1812475a1e0642450a070c4d5a0f1f090f1f09", 56));
        SensorManager manager = null;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(decodeText("5f6065797269622529667c797c797c782434697e23206d7872696e2f14697e7263687a7a7e", 94));
            // Registering a null receiver only returns the current sticky intent, so nothing stays
            // registered; its boolean extra, false when absent, goes into FMAgent.usbConnected.
            Intent intent = context.registerReceiver(null, filter, decodeText("5d646a2b367d7f776c7268726e6928247875666d6f6a7a6f323278", 89), null);
            if (intent != null) {
                FMAgent.usbConnected = intent.getBooleanExtra(decodeText("5d7a77767d70616777", 71), false);
            }
        }
        catch (Throwable e) {
        }
        // The labelled block separates the two outcomes: success releases initLatch, unregisters
        // the sensor helper and returns, while any failure breaks out to reset the state to 0.
        collect: {
            try {
                // The sensor manager is obtained only when Config.SENSOR_ENABLED is set; findClass
                // may return null, and in that case no listener is registered.
                if (Config.SENSOR_ENABLED) {
                    manager = (SensorManager) context.getSystemService(decodeText("4d34293f3e3f", 19));
                    SensorInfoReader helper = (SensorInfoReader) findClass(decodeText("5d410c16574d454f5d570c0343465a514a4106115a4751505110802c6dbf4c4c4c4c4c4cfe2c7fadfe2c6d0d2c6d0d2c7f1f2c7f1f2c6dbffe2c7fad4cfe2c6d0d2c7fa24051", 125));
                    if (helper != null) {
                        helper.register(manager);
                    }
                }
                DeviceIdProvider.register(context);
                core.status = decodeText("5d4b44474e41505a404e", 118);
                // fetchConfigBytes can block for up to 10 s; storing the bytes and then setting
                // state 1 marks them as ready to be claimed for upload.
                uploadState.setData(core.fetchConfigBytes());
                uploadState.setState(1);
            }
            catch (Throwable e) {
                // any failure falls through to the state reset below
                break collect;
            }
            // Released after the data is stored, so a waiter that wakes up sees state 1.
            CountDownLatch latch = core.initLatch;
            if (latch != null) {
                latch.countDown();
            }
            if (Config.SENSOR_ENABLED && manager != null) {
                SensorInfoReader helper = (SensorInfoReader) findClass(decodeText("5d1459430218101a0802595616130f041f1453440f1204050445d57938ea191919191919ab792af8ab793858793858792a4a792a4a7938eaab792af819ab793858792af71504", 40));
                if (helper != null) {
                    helper.unregister(manager);
                }
            }
            return;
        }
        // Failure path: state 0 means there is nothing to upload. If setState itself throws, the
        // latch and sensor cleanup run in the catch and the error is rethrown.
        try {
            uploadState.setState(0);
        }
        catch (Throwable e) {
            if (core.initLatch != null) {
                core.initLatch.countDown();
            }
            if (Config.SENSOR_ENABLED && manager != null) {
                SensorInfoReader helper = (SensorInfoReader) findClass(decodeText("5d4f021859434b415359020d4d48545f444f081f54495f5e5f1e8e2263b1424242424242f02271a3f02263032263032271112271112263b1f02271a342f02263032271ac4e5f", 115));
                if (helper != null) {
                    helper.unregister(manager);
                }
            }
            throw e;
        }
        CountDownLatch latch = core.initLatch;
        if (latch != null) {
            latch.countDown();
        }
        if (Config.SENSOR_ENABLED && manager != null) {
            SensorInfoReader helper = (SensorInfoReader) findClass(decodeText("5d49041e5f454d47555f040b4b4e525942490e19524f59585918882465b7444444444444f62477a5f62465052465052477172477172465b7f62477a544f62465052477aa4859", 117));
            if (helper != null) {
                helper.unregister(manager);
            }
        }
    }

    /**
     * Answers one callback. With a valid session, tryCachedInit may take over completely.
     * Otherwise, when Config.ENABLED is false, the caller that moves the state from 1 to 2 submits
     * the upload and is answered by CallbackTask, a ready state answers from the cache, and any
     * other state queues the callback for dispatch. Every other case answers at once with the
     * collector's status, and a Throwable is answered with its description.
     */
    static void requestBlackBox(SdkCore core, Context context, FMCallback callback) {
        try {
            SessionState session = SessionState.getInstance();
            String status;
            if (session.check(context, RuntimeState.partnerCode).equals(SessionState.Status.VALID)) {
                StateHolder uploadState = StateHolder.getInstance();
                if (core.tryCachedInit(context, callback)) {
                    return;
                }
                if (!Config.ENABLED) {
                    if (uploadState.compareAndSet(1, 2)) {
                        Tracker.log(Tracker.Event.UPLOAD, decodeText("6e07382c2a202c6061242c283d", 20));
                        core.submit(uploadState.getData(), core.new CallbackTask(context, callback));
                    } else if (uploadState.isReady()) {
                        core.loadDeviceInfo(context, callback);
                    } else {
                        addCallback(callback);
                    }
                } else {
                    Tracker.log(Tracker.Event.SKIPPED, decodeText("7f16202d2331687f3a333920263d3a", 10));
                    status = DeviceCache.encode(core.collector.getStatus());
                    notifyCallback(status, callback);
                }
            } else {
                session.refresh(context);
                status = DeviceCache.encode(core.collector.getStatus());
                notifyCallback(status, callback);
            }
            logInfo(decodeText("79073471672b28272d111828327d76233325233325", 20));
            return;
        }
        catch (Throwable e) {
            notifyCallback(Tracker.describe(e).toString(), callback);
            return;
        }
    }

    /**
     * The write runs on the IO executor; a failure to schedule it is swallowed.
     */
    static void writeAsync(SdkCore core, byte[] data) {
        try {
            SdkUtils.executeIo(new PayloadWriter(core, data));
        }
        catch (Throwable e) {
        }
    }

    static void upload(SdkCore core, byte[] data) {
        // No network: the first such call registers the connectivity receiver and the watchdog,
        // and state 1 leaves the data available to be claimed again once a network is available.
        if (!DeviceInfo.isConnected(appContext)) {
            if (!debugMode) {
                debugMode = true;
                register(appContext);
                addListener(core.watchdog);
            }
            StateHolder.getInstance().setState(1);
            return;
        }
        SessionState session = SessionState.getInstance();
        try {
            // After a post that leaves one particular status, and only when sampling did not skip
            // it, the collector's bytes are sent again after a delay.
            core.handleConfig(data);
            if (decodeText("5878777a767e", 78).equals(core.status) && !cached && core.collector != null && !session.isStopped()) {
                core.writeDelayed(core.collector.getBytes(), 3000L);
            }
            return;
        }
        catch (Throwable e) {
            // Any failure in handleConfig, including an empty response, sets a fixed status and
            // schedules the same delayed resend, whatever the value of cached.
            core.status = decodeText("587679747870", 64);
            if (core.collector != null && !session.isStopped()) {
                core.writeDelayed(core.collector.getBytes(), 3000L);
            }
            return;
        }
    }

    /**
     * Answers from the cache when it can. An invalid cache goes to loadDeviceAsync when
     * CACHE_ENABLED is false, and otherwise answers with the collector status. A valid cache with
     * empty stored data also goes to loadDeviceAsync.
     */
    final void loadDeviceInfo(Context context, FMCallback callback) {
        String flag;
        if (!DeviceCache.isCacheValid()) {
            if (!Config.CACHE_ENABLED) {
                loadDeviceAsync(context, callback);
                return;
            }
            flag = DeviceCache.encode(collector.getStatus());
        } else {
            String stored = DeviceCache.getCachedData();
            if (TextUtils.isEmpty(stored)) {
                loadDeviceAsync(context, callback);
                return;
            }
            flag = DeviceCache.getTokenInfo(stored);
        }
        notifyCallback(flag, callback);
    }

    /**
     * A fresh persisted entry is loaded into DeviceCache and answered, and a missing entry is
     * answered with the status. When nothing fresh exists, the callback is queued and dispatch
     * sends the status to every queued callback.
     */
    private void loadDeviceAsync(Context context, FMCallback callback) {
        if (DeviceCache.isCacheFresh(context)) {
            Token record = DeviceCache.loadEntry(context);
            if (record == null) {
                notifyCallback(DeviceCache.encode(collector.getStatus()), callback);
                return;
            }
            DeviceCache.storeData(record.getValue());
            notifyCallback(DeviceCache.getTokenInfo(record.getValue()), callback);
        } else {
            String s = DeviceCache.encode(collector.getStatus());
            addCallback(callback);
            dispatch(s);
        }
    }

    /**
     * LatchReleaser runs on a one-thread executor. shutdown lets that task finish, after which the
     * thread ends. A timeout or interruption is ignored, so if the task needs 12 s, the collector
     * is stopped and read at 10 s while the task still runs. Null bytes are turned into an
     * exception.
     */
    final byte[] fetchConfigBytes() throws Exception {
        CountDownLatch countdownlatch = new CountDownLatch(1);
        ExecutorService executorservice = Executors.newSingleThreadExecutor(new SdkUtils.NamedThreadFactory());
        executorservice.execute(new LatchReleaser(this, countdownlatch));
        executorservice.shutdown();
        try {
            countdownlatch.await(10000L, TimeUnit.MILLISECONDS);
        }
        catch (Throwable e) {
        }
        collector.stop();
        byte[] config = collector.getBytes();
        if (config == null) {
            throw new Exception(decodeText("5a7c6c6c383c72746872707d647f78373f7e717c70783d787979", 72));
        }
        return config;
    }

    public static SdkCore getInstance() {
        return Holder.INSTANCE;
    }

    private static String resolveText(StateHolder state) {
        String s;
        int i;
        // Both branches read the same cached data, and the result is its token info.
        if (state.isPlain()) {
            s = DeviceCache.getCachedData();
            i = 1;
        } else {
            s = DeviceCache.getCachedData();
            i = 0;
        }
        return DeviceCache.getTokenInfo(s);
    }

    // hex-decodes the text, then undoes the chained xor keyed by i
    private static String decodeText(String s, int i) {
        // Each pair of lowercase hex digits gives one byte, and a trailing odd character is
        // ignored. For i = 10 the key is 0x0a ^ 0x31 = 0x3b. Any exception, including the index
        // error from empty input, prints the stack trace and returns an empty string.
        try {
            int bufLen = s.length() / 2;
            char[] source = s.toCharArray();
            byte[] val = new byte[bufLen];
            for (int k = 0; k < bufLen; k++) {
                int j = k << 1;
                int high = "0123456789abcdef".indexOf(source[j]) << 4;
                val[k] = (byte) ("0123456789abcdef".indexOf(source[j + 1]) | high);
            }
            byte key = (byte) (i ^ 0x31);
            val[0] ^= 0x3e;
            byte previous = val[0];
            for (int k = 1; k < bufLen; k++) {
                val[k] = (byte) (previous ^ val[k] ^ key);
                previous = val[k];
            }
            return new String(val, "UTF-8");
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    public static void addCallback(FMCallback callback) {
        List list = callbacks;
        // Null callbacks are ignored; duplicates are kept, so a callback added twice receives
        // dispatch's string twice.
        if (list != null && callback != null) {
            list.add(callback);
        }
    }

    static void answer(SdkCore core, String result, FMCallback callback) {
        notifyCallback(result, callback);
    }

    /**
     * Always uses the forced, tripled wait, whatever the value of flag.
     */
    static void waitForInit(SdkCore core, boolean flag) {
        core.awaitInit(true);
    }

    public static void dispatch(String s) {
        // The class lock keeps two dispatches from running together. The loop iterates a snapshot,
        // so callbacks added during it wait for the next dispatch, and an exception from onEvent
        // stops the loop with the remaining callbacks still queued.
        synchronized (SdkCore.class) {
            List list = callbacks;
            if (list != null) {
                for (FMCallback fmCallback : (List<FMCallback>) list) {
                    if (fmCallback != null) {
                        fmCallback.onEvent(s);
                    }
                    callbacks.remove(fmCallback);
                }
            }
            return;
        }
    }

    // status, callback
    private static void notifyCallback(String s, FMCallback callback) {
        // A null callback drops the result without notice.
        if (callback != null) {
            callback.onEvent(s);
        }
    }

    /**
     * When forced, the wait on initLatch is three times Settings.waitTime; for example, a wait time of
     * 1000 gives 3000 ms. A timeout is logged, not thrown.
     */
    private void awaitInit(boolean isForced) {
        // Before init has started, only a non-main thread waits, up to 200 ms, so the main thread
        // never blocks here.
        if (!started) {
            // 不在主线程时短暂等待初始化
            if (Looper.getMainLooper() != Looper.myLooper()) {
                CountDownLatch latch = readyLatch = new CountDownLatch(1);
                try {
                    latch.await(200L, TimeUnit.MILLISECONDS);
                }
                catch (Exception e) {
                }
            }
            // Still not started after the short wait: this is only logged, and the initLatch wait
            // below is skipped if the latch was never created.
            if (!started) {
                Tracker.log(Tracker.Event.INIT, decodeText("7a5d7d343e716b2439776869747e353977776d", 65));
                logInfo(decodeText("73754b4a19044a55544943080d6b46416b4f4657170a4a4a50590d0b42564c4a184d4d", 124));
            }
        }
        if (initLatch != null) {
            try {
                int n;
                if (isForced) {
                    n = Settings.waitTime * 3;
                } else {
                    n = Settings.waitTime;
                }
                // Without force the wait is Settings.waitTime ms; a timeout is logged and the
                // method returns.
                if (!initLatch.await(n, TimeUnit.MILLISECONDS)) {
                    Tracker.log(Tracker.Event.INIT, decodeText("712912475c1a5544051b0e0e141a54470e171b4c09", 34) + n + decodeText("5352", 125));
                }
            }
            catch (Throwable throwable) {
            }
        }
    }

    private void handleConfig(byte[] bytes) throws Exception {
        StateHolder uploadState = StateHolder.getInstance();
        int lifecycle;
        // Checked under the lock: null bytes reset the state to 0, one particular status returns
        // at once, and bytes equal to the last accepted ones reset the state to 0 without posting.
        synchronized (lock) {
            lifecycle = 0;
            if (bytes == null) {
                uploadState.setState(0);
                return;
            }
            if (decodeText("4e647b6f696363616f", 87).equals(status)) {
                return;
            }
            if (cachedConfig != null && Arrays.equals(cachedConfig, bytes)) {
                uploadState.setState(0);
                return;
            }
        }
        // When sampling applies, nothing is posted and state 1 leaves the data available to be
        // claimed again.
        if (SamplingGate.shouldSample(appContext.getApplicationContext(), Settings.appKey)) {
            cached = true;
            status = decodeText("584649444840", 112);
            uploadState.setState(1);
            return;
        }
        cached = false;
        status = decodeText("4e081703050f0f0d03", 59);
        String version = Config.DEFAULT_DOMAIN;
        // The request carries the app key, a fixed value and the partner code.
        Map<String, String> requestHeader = new HashMap<String, String>();
        requestHeader.put(decodeText("4e4c4e5b47564a", 108), Settings.appKey);
        requestHeader.put(decodeText("485450465d4146", 118), decodeText("0a444141464642", 111));
        requestHeader.put(decodeText("5f5c4d766351", 124), RuntimeState.partnerCode);
        String channel = Settings.domain;
        System.currentTimeMillis();
        String share;
        // A configured serverUrl is posted to with mode 1 or 0, depending on Config.SECURE;
        // otherwise Settings.domain receives the post with mode 2.
        if (!TextUtils.isEmpty(RuntimeState.serverUrl)) {
            if (!Config.SECURE) {
                share = cn.zenbedex.android.common.ConfigBase.post(RuntimeState.serverUrl, requestHeader, bytes, 1, null);
            } else {
                share = cn.zenbedex.android.common.ConfigBase.post(RuntimeState.serverUrl, requestHeader, bytes, 0, null);
            }
        } else {
            share = cn.zenbedex.android.common.ConfigBase.post(channel, requestHeader, bytes, 2, null);
        }
        // An empty response throws, which sends upload into its fallback status and delayed
        // resend.
        if (TextUtils.isEmpty(share)) {
            throw new Exception(decodeText("4c61607569776b60333f6c25386d6f76", 71));
        }
        JSONObject response = new JSONObject(share);
        String id = response.optString(decodeText("5d282f25", 21));
        String message = response.optString(decodeText("5a687f79", 88));
        SessionState session = SessionState.getInstance();
        // Accepted: the bytes are remembered so an identical set is not posted again. The data
        // object supplies a flag for DeviceCache, a token for the preferences and a lifecycle
        // value that defaults to 0. When CACHE_ENABLED is false, the flag and the lifecycle are
        // also recorded with the current time.
        if (decodeText("0e3636", 7).equals(id)) {
            cachedConfig = bytes;
            status = decodeText("4d6e7e686e7e687d7b71", 89);
            JSONObject json = response.optJSONObject(decodeText("4c5d5c4c5352", 123));
            if (json != null) {
                uploadState.markSynced();
                String flag = json.optString(decodeText("4a09161c19353f", 35));
                String token = json.optString(decodeText("5c5a514d", 113));
                JSONObject object = json.optJSONObject(decodeText("5d", 64));
                if (object != null) {
                    lifecycle = object.optInt(decodeText("581f1a0f0305", 41), 0);
                }
                DeviceCache.storeData(flag);
                cn.zenbedex.android.util.support.PrefsStore.save(appContext, decodeText("4a4a1315404b57", 107), token);
                if (!Config.CACHE_ENABLED) {
                    long timestamp = System.currentTimeMillis();
                    DeviceCache.report(appContext, flag, timestamp);
                    SamplingGate.saveRecord(appContext, Settings.appKey, timestamp, lifecycle);
                }
            }
            AppWatcher.getInstance().update(SdkUtils.getAppContext());
            SessionState.persist(appContext);
        } else {
            String encoded;
            int constant;
            // Two ids lead to a failed session with different status values, a third revokes and
            // clears the session, and any other id logs the full response body.
            if (decodeText("0d7470", 70).equals(id)) {
                encoded = "584e414c4048";
                constant = 120;
            } else {
                if (decodeText("0d4249", 112).equals(id)) {
                    status = decodeText("584748454941", 113);
                    session.setStatus(SessionState.Status.REVOKED);
                    uploadState.setState(1);
                    Tracker.log(Tracker.Event.REJECTED, message);
                    SessionState.clear(appContext);
                    Tracker.mark(Tracker.Event.UPLOAD);
                    return;
                }
                if (!decodeText("0d161c", 36).equals(id)) {
                    status = decodeText("58050a070b03", 51);
                    uploadState.setState(1);
                    Tracker.log(Tracker.Event.BAD_RESPONSE, share);
                    Tracker.mark(Tracker.Event.UPLOAD);
                    return;
                }
                encoded = "58010e030f07";
                constant = 55;
            }
            status = decodeText(encoded, constant);
            session.setStatus(SessionState.Status.FAILED);
            uploadState.setState(1);
            Tracker.log(Tracker.Event.SERVER_ERROR, message);
        }
        Tracker.mark(Tracker.Event.UPLOAD);
    }

    /**
     * The handler thread is started before its looper is used, because getLooper blocks until the
     * thread is running; it quits once the write has run.
     */
    private void writeDelayed(byte abyte0[], long l)
    {
        HandlerThread handlerthread = new HandlerThread(decodeText("4a5a404842505a", 112));
        handlerthread.start();
        Handler handler = new Handler(handlerthread.getLooper());
        // The write and the quit share the 3000 ms delay; a Handler runs messages due at the same
        // time in the order they were posted, so the write runs before quitSafely stops the
        // thread.
        handler.postDelayed(new WriteTask(this, abyte0), 3000L);
        handler.postDelayed(handlerthread::quitSafely, 3000L);
    }

    private void submit(byte data[], Task task) {
        // Upload and answer run on the IO executor; this method returns at once.
        SdkUtils.executeIo(new ResultDispatcher(this, data, task));
    }

    /**
     * Synchronous counterpart of requestBlackBox. It may re-init, and it starts a background
     * upload when it wins the 1 to 2 claim. It returns the cached token, or the raw cached data
     * when the token is empty, and falls back to the collector status. A Throwable is returned as
     * its description.
     */
    private String collectInfo(Context context) {
        String status;
        try {
            SessionState session = SessionState.getInstance();
            if (session.check(context, RuntimeState.partnerCode).equals(SessionState.Status.VALID)) {
                StateHolder uploadState = StateHolder.getInstance();
                tryCachedInit(context, null);
                if (uploadState.compareAndSet(1, 2)) {
                    Tracker.log(Tracker.Event.UPLOAD, decodeText("6e27180c0a000c4041040c081d", 52));
                    postWrite(uploadState.getData());
                }
                if (!Config.ENABLED) {
                    if (DeviceCache.isCacheValid()) {
                        status = resolveText(uploadState);
                        if (TextUtils.isEmpty(status)) {
                            return DeviceCache.getCachedData();
                        }
                        logInfo(decodeText("79704306105c5f505a666f5f450a01544452544452", 99));
                        return status;
                    }
                    if (!Config.CACHE_ENABLED) {
                        Token record = DeviceCache.loadEntry(context);
                        if (record != null && DeviceCache.isCacheFresh(context)) {
                            DeviceCache.storeData(record.getValue());
                            status = resolveText(uploadState);
                            if (TextUtils.isEmpty(status)) {
                                return DeviceCache.getCachedData();
                            }
                            logInfo(decodeText("793b084d5b17141b112d24140e414a1f0f191f0f19", 40));
                            return status;
                        }
                    }
                } else {
                    Tracker.log(Tracker.Event.SKIPPED, decodeText("7f61575a54461f084d444e57514a4d", 125));
                }
            } else {
                session.refresh(context);
            }
            logInfo(decodeText("790e3d786e22212e241811213b747f2a3a2c2a3a2c", 29));
            return DeviceCache.encode(collector.getStatus());
        }
        catch (Throwable e) {
            return Tracker.describe(e).toString();
        }
    }

    /**
     * initLatch is counted down (more than its count of 1 is harmless), so every waiter is
     * released.
     */
    private void releaseLatches() {
        // The loop counts initLatch down twice, which is harmless because a latch at zero stays at
        // zero.
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = initLatch;
            if (latch != null) {
                latch.countDown();
            }
        }
        CountDownLatch latch = readyLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    static void applyConfig(SdkCore core, byte[] data) throws Exception {
        // Exposes handleConfig to code holding an instance; its exceptions reach the caller.
        core.handleConfig(data);
    }

    private void postWrite(byte data[]) {
        // Background write with no callback to answer.
        SdkUtils.executeIo(new DeviceAgent(this, data));
    }

    final boolean tryCachedInit(Context context, FMCallback callback) {
        // re-initialise once at least a day has passed since the last init
        if ((int) ((System.currentTimeMillis() - startTime) / 86400000L) > 0 && context != null) {
            StateHolder uploadState = StateHolder.getInstance();
            init(option);
            // The longer, forced wait is used only when a callback is waiting for an answer.
            awaitInit(callback != null);
            if (collector != null) {
                // State 2 is set directly rather than claimed, because the fresh data is uploaded
                // here. With a callback the upload answers it and true stops the caller; without
                // one the write is posted and false lets the caller continue.
                uploadState.setState(2);
                Tracker.log(Tracker.Event.UPLOAD, decodeText("6e003f2b2d272b6766232b2f3a", 19));
                if (callback != null) {
                    submit(uploadState.getData(), new CallbackTask(context, callback));
                    return true;
                }
                postWrite(uploadState.getData());
            }
        }
        return false;
    }

    public final String getDeviceInfo(Context context) {
        // Waits up to Settings.waitTime before deciding which source answers.
        awaitInit(false);
        appContext = context;
        // Both the native setup (initOk) and a started init are required. Otherwise the answer
        // comes from DeviceCache.getDeviceInfo.
        if (initOk && started) {
            return collectInfo(context);
        }
        return DeviceCache.getDeviceInfo(context);
    }

    public final void requestDeviceInfo(Context context, FMCallback callback) {
        // Work runs on the cached executor, and the callback is answered from there.
        SdkUtils.executeCached(new InitTask(this, context, callback));
    }

    /**
     * The instance is created on the first getInstance call, and class initialisation guarantees
     * only one is made.
     */
    static final class Holder {
        static final SdkCore INSTANCE = new SdkCore();
    }

}
