/*
 * Gathers three identifiers in parallel and reports them together on the main thread. run launches
 * UuidFetchTask, BlackBoxTask and DeviceIdTask on the SDK pool; all three write into one
 * three-slot array and count down one latch. It then waits up to four seconds and posts a
 * Fingerprint built from the array.
 */
package com.lorsalin.coin.sdk;

import android.os.Handler;

import com.lorsalin.coin.sdk.entity.Fingerprint;
import com.lorsalin.coin.sdk.listeners.OnFingerprintCompleteListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FingerprintTask implements Runnable {

    public final OnFingerprintCompleteListener listener;

    public FingerprintTask(OnFingerprintCompleteListener l) {
        this.listener = l;
    }

    @Override
    public void run() {
        // The count of 3 matches the three tasks, and each answer counts down once.
        final CountDownLatch latch = new CountDownLatch(3);
        final String[] result = new String[]{null, null, null};
        LuckyCoinSdk.sThreadPool.execute(new UuidFetchTask(this, result, latch));
        LuckyCoinSdk.sThreadPool.execute(new BlackBoxTask(this, result, latch));
        LuckyCoinSdk.sThreadPool.execute(new DeviceIdTask(this, result, latch));

        try {
            // Whether the wait timed out is not checked. Any slot still unanswered when the wait
            // ends is passed to the Fingerprint as null.
            latch.await(4000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Handler mainHandler = LuckyCoinSdk.getInstance().getMainHandler();
        mainHandler.post(() -> listener.onFingerprintCompleted(new Fingerprint(result[0], result[1], result[2])));
    }

}
