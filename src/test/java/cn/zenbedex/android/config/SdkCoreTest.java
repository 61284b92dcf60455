package cn.zenbedex.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;

import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.config.device.DeviceCache;
import cn.zenbedex.android.core.RuntimeState;
import cn.zenbedex.android.shell.FMAgent;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import standin.RiskRoutes;
import standin.StandInServer;

/**
 * The risk core as the mobrisk layer joins it, through FMAgent. The SDK's native library is not
 * part of this project: with ReLinker instrumented, the host takes its load as done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.getkeepsafe.relinker")
public class SdkCoreTest {
    private Application context;
    private SdkCore core;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // Each test has its own application; the SDK keeps the first one it is given.
        Field appContext = SdkUtils.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        DeviceCache.storeData(null);
        Map<String, Object> options = new HashMap<>();
        options.put("appKey", "key-1");
        options.put("partnerCode", "partner-1");
        options.put("domain", "https://risk.sdk.example");
        options.put("waitTime", 8000);
        FMAgent.init(context, "", options);
        core = SdkCore.getInstance();
    }

    private String localBlackBox() {
        return DeviceCache.encode(core.collector.getStatus());
    }

    /**
     * The uploads of this test's profile that the risk server received; those of an earlier test's
     * profile (its retries run whenever a later test moves the clock) are passed over.
     */
    private List<StandInServer.Request> uploads() throws Exception {
        URL server = new URL(RuntimeState.serverUrl);
        byte[] profile = core.collector.getBytes();
        List<StandInServer.Request> uploads = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.received(server.getHost() + server.getPath())) {
            if (Arrays.equals(profile, request.body)) {
                uploads.add(request);
            }
        }
        return uploads;
    }

    /** Waits (10 s at most) for an upload that runs in the background. */
    private List<StandInServer.Request> awaitUploads(int count) throws Exception {
        for (int i = 0; i < 100 && uploads().size() < count; i++) {
            Thread.sleep(100);
        }
        return uploads();
    }

    private static List<Thread> handlerThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    private String requestBlackBox() throws InterruptedException {
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        FMAgent.getBlackBox(context, answers::add);
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void initCollectsUploadsTheProfileAndAnswersWithoutWaitingOut() throws Exception {
        String blackBox = FMAgent.getBlackBox(context);
        // The collection opened the init latch; the call did not wait out waitTime.
        assertEquals(0, core.initLatch.getCount());
        assertEquals(localBlackBox(), blackBox);
        List<StandInServer.Request> uploads = awaitUploads(1);
        assertEquals(1, uploads.size());
        StandInServer.Request upload = uploads.get(0);
        assertEquals("POST", upload.method);
        assertTrue(upload.query.contains("key-1") && upload.query.contains("partner-1"));
    }

    @Test
    public void asyncRequestUploadsAndAnswersTheCallback() throws Exception {
        String answer = requestBlackBox();
        assertEquals(localBlackBox(), answer);
        // The callback is answered after the upload.
        assertEquals(1, uploads().size());
    }

    @Test
    public void cachedTokenAnswersUntilItExpires() throws Exception {
        DeviceCache.storeData("token-1");
        String tokenBox = FMAgent.getBlackBox(context);
        assertNotEquals(localBlackBox(), tokenBox);
        assertTrue(tokenBox.startsWith(DeviceCache.encode("")));
        ShadowSystemClock.advanceBy(Duration.ofHours(73));
        assertEquals(localBlackBox(), FMAgent.getBlackBox(context));
    }

    @Test
    public void offlineRequestWaitsAndFlushesWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        String answer = requestBlackBox();
        assertEquals(localBlackBox(), answer);
        ShadowApplication.Wrapper monitor = shadowOf(context).getRegisteredReceivers().get(0);
        Intent change = new Intent(monitor.intentFilter.getAction(0));
        monitor.broadcastReceiver.onReceive(context, change);
        // Still offline: the flush is still pending and nothing was sent.
        assertTrue(SdkCore.debugMode);
        assertEquals(0, uploads().size());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        monitor.broadcastReceiver.onReceive(context, change);
        assertFalse(SdkCore.debugMode);
        assertEquals(1, awaitUploads(1).size());
    }

    @Test
    public void uploadErrorStillAnswersAndRetries() throws Exception {
        StandInServer.route("risk.sdk.example/",
                request -> new StandInServer.Reply(500, "text/plain", new byte[0]));
        try {
            List<Thread> before = handlerThreads();
            String answer = requestBlackBox();
            assertEquals(localBlackBox(), answer);
            // The failed upload came before the answer, and its retry waits 3 s on a thread of its
            // own.
            assertEquals(1, uploads().size());
            List<Thread> waiting = handlerThreads();
            waiting.removeAll(before);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
            assertEquals(2, awaitUploads(2).size());
            // That thread ends once the retry has run.
            for (int i = 0; i < 100 && waiting.stream().allMatch(Thread::isAlive); i++) {
                Thread.sleep(50);
            }
            assertFalse(waiting.stream().allMatch(Thread::isAlive));
        } finally {
            RiskRoutes.install();
        }
    }
}
