package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs in with a WeChat code once the TD blackbox has arrived, or after 5 s without it.
 */
public class DelayedLoginTask implements Runnable {
    public final CountDownLatch latch;
    public final String code;
    public final LoginResultListener callback;

    public DelayedLoginTask(CountDownLatch latch, String code, LoginResultListener callback) {
        this.latch = latch;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ApiRequests.loginWithCode(code, false, callback);
    }
}
