/*
 * Asks BlackBoxHelper for a black-box ID and counts down the given latch when the listener reports
 * a result, so a thread awaiting the latch resumes then. The ID itself is ignored.
 */
package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;

public class CountDownRunnable implements Runnable {
    public final CountDownLatch latch;

    public CountDownRunnable(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        BlackBoxHelper.getBlackBox(new DeviceIdStore.IdListener() {
            @Override
            public void onResult(String id) {
                latch.countDown();
            }
        });
    }
}
