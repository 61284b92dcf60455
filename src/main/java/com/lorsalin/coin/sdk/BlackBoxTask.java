/*
 * Runnable that starts the black-box lookup. The result array and latch it keeps are shared with
 * FingerprintTask, and BlackBoxResultCallback fills slot 1 and counts down when the lookup
 * answers.
 */
package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;

public class BlackBoxTask implements Runnable {

    public final String[] results;
    public final CountDownLatch latch;

    /**
     * The FingerprintTask argument is not stored.
     */
    public BlackBoxTask(FingerprintTask task, String[] result, CountDownLatch latch) {
        this.results = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        BlackBoxResultCallback callback = new BlackBoxResultCallback(this);
        BlackBoxHelper.getBlackBox(callback);
    }
}
