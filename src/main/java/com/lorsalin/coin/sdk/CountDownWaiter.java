/*
 * Runs on the SDK thread pool to request a black-box identifier. Its callback counts down the
 * shared latch so a waiting thread can continue.
 */
package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;

public class CountDownWaiter implements Runnable {
    public final CountDownLatch latch;

    public CountDownWaiter(LuckyCoinSdk luckyCoinSdk, CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        BlackBoxHelper.getBlackBox(new CountDownCallback(this));
    }
}
