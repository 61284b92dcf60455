package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the coin SDK as the app's start does, against the stand-in server, and waits for replies. */
public final class CoinTest {

    private CoinTest() {
    }

    /** Records what one request's listener hears. */
    public static class Recorder<T> implements OnResponseListener<T> {
        volatile T result;
        volatile String body;
        volatile Message error;

        @Override
        public void onResponse(T value) {
            result = value;
        }

        @Override
        public void onResponseBody(String text) {
            body = text;
        }

        @Override
        public void onError(Message message) {
            error = message;
        }

        boolean done() {
            return body != null || error != null;
        }
    }

    public static LuckyCoinSdk start(LuckyCoinConfig.Builder config) throws Exception {
        StandInServer.start();
        RewardManager.instance = null;
        AlipayAuthHelper.listener = null;
        EventReporter.report(0);
        LuckyCoinSdk sdk = LuckyCoinSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), config.setToken("sdk-token").setChannel("store").build());
        return sdk;
    }

    /** Starts the SDK and logs a user in. */
    public static LuckyCoinSdk loggedIn() throws Exception {
        LuckyCoinSdk sdk = start(new LuckyCoinConfig.Builder());
        Recorder<String> login = new Recorder<>();
        sdk.login("host-token", false, login);
        await(login::done);
        return sdk;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T> Recorder<T> await(Recorder<T> recorder) throws InterruptedException {
        await(recorder::done);
        return recorder;
    }

    public static <T> OnResponseListener<T> recorder() {
        return new Recorder<>();
    }

    /** The result the listener (a recorder) hears. */
    public static <T> T await(OnResponseListener<T> listener) throws InterruptedException {
        return await((Recorder<T>) listener).result;
    }

    /** The error the listener (a recorder) hears. */
    public static Message error(OnResponseListener<?> listener) throws InterruptedException {
        return await((Recorder<?>) listener).error;
    }
}
