package sdk.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.EnvConfig;
import app.download.EventTracker;
import app.download.FeedbackApi;
import app.download.HexUtils;
import app.download.LogConfig;
import app.download.StatsReset;
import standin.StandInServer;
import standin.StatsRoutes;

/** The stats jobs through SdkEntry, started as the app's start starts them. */
@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {
    static final String STAT = "stat.dgb.example";

    Application app;

    @Before
    public void start() throws Exception {
        StatsReset.reset();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    void init(String env) {
        SdkEntry.InitParams params = new SdkEntry.InitParams();
        params.context = app;
        params.sUrl = "https://" + STAT;
        params.rUrl = "https://rc.dgb.example";
        params.env = env;
        params.lcStrategy = 1;
        params.swAppList = true;
        params.swUReturn = true;
        SdkEntry.init(params);
    }

    static <T> T take(BlockingQueue<T> queue) throws InterruptedException {
        T value = queue.poll(20, TimeUnit.SECONDS);
        assertNotNull("timed out", value);
        return value;
    }

    static List<StandInServer.Request> await(String hostAndPath, int count) throws InterruptedException {
        for (int i = 0; i < 200 && StandInServer.received(hostAndPath).size() < count; i++) {
            Thread.sleep(100);
        }
        List<StandInServer.Request> received = StandInServer.received(hostAndPath);
        assertTrue("requests to " + hostAndPath, received.size() >= count);
        return received;
    }

    @Test
    public void initSetsServiceUrlsAndEnvironmentAndRefusesAnUnknownOne() {
        init("test");
        assertEquals("https://" + STAT + "/feedback", LogConfig.getServerUrl("feedback", app));
        assertEquals("https://" + STAT + "/api/data", SdkEntry.gSUrl(app));
        assertEquals("test", EnvConfig.getEnvironmentName());
        assertTrue(LogConfig.devMode);
        init("prod");
        assertEquals("prod", EnvConfig.getEnvironmentName());
        try {
            init("staging");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void lcComesFromTheManifestThenFromTheChannelTheAppSets() {
        Bundle meta = new Bundle();
        meta.putString(HexUtils.encode(app.getPackageName()).substring(0, 8), "store-a");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        init("prod");
        assertEquals("store-a", SdkEntry.getLC(app));
        SdkEntry.initCh(app, "promo-7");
        assertEquals("promo-7", SdkEntry.getLC(app));
    }

    @Test
    public void feedbackIsPostedAsAFormAndIsRefusedBeforeInit() throws Exception {
        assertEquals(false, FeedbackApi.sendFeedback(app, "before init"));
        init("prod");
        int before = StandInServer.received(STAT + "/feedback").size();
        SdkEntry.feedback(app, "the coins did not arrive");
        StandInServer.Request sent = await(STAT + "/feedback", before + 1).get(before);
        String form = URLDecoder.decode(sent.text(), "UTF-8");
        assertTrue(form.startsWith("question="));
        JSONObject question = new JSONObject(form.substring("question=".length()));
        assertEquals("the coins did not arrive", question.getString("message"));
        assertEquals("1.1.0", question.getString("appVersion"));
        assertEquals("application/x-www-form-urlencoded", sent.header("Content-Type"));
    }

    @Test
    public void postsRunOnTheWorkerAndOnTheMainThread() throws Exception {
        final BlockingQueue<String> ran = new ArrayBlockingQueue<>(2);
        SdkEntry.postWorker(() -> ran.add(Thread.currentThread().getName()));
        assertEquals("thread", take(ran));
        SdkEntry.postUIDelay(() -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"), 50);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        assertEquals("main", take(ran));
    }

    @Test
    public void startEventIsCachedEncryptedAndUploaded() throws Exception {
        init("prod");
        int before = StandInServer.received(STAT + "/api/data").size();
        SdkEntry.onStart(app);
        StandInServer.Request sent = await(STAT + "/api/data", before + 1).get(before);
        assertEquals("gzip", sent.header("Content-Encoding"));
        JSONArray events = new JSONObject(StatsRoutes.body(sent)).getJSONArray("d");
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                Base64.decode(EventTracker.getInstance(app).sessionKey(), Base64.DEFAULT), "AES"));
        String event = new String(aes.doFinal(hexBytes(events.getJSONObject(0).getString("f"))), StandardCharsets.UTF_8);
        assertEquals("start", event);
    }

    static byte[] hexBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    @Test
    public void tokenIsSafeBeforeInitThenFetchedOnceAndKept() {
        assertNull(SdkEntry.getTK(app));
        init("prod");
        String token = SdkEntry.detectTokenReset(app);
        assertEquals(40, token.length());
        assertEquals(token, SdkEntry.getTK(app));
        assertNull("same device, same token", SdkEntry.detectTokenReset(app));
    }

    @Test
    public void dataPointsReachTheCallback() throws Exception {
        final BlockingQueue<String> values = new ArrayBlockingQueue<>(4);
        init("test");
        SdkEntry.dp("env", (k, v) -> values.add(k + "=" + v));
        assertEquals("env=test", take(values));
    }
}
