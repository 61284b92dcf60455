/*
 * Releases the waiter's one-count latch as soon as a device identifier result arrives, whatever
 * the identifier value is.
 */
package com.lorsalin.coin.sdk;

public class CountDownCallback implements DeviceIdStore.IdListener {
    public final CountDownWaiter waiter;

    public CountDownCallback(CountDownWaiter countDownWaiter) {
        this.waiter = countDownWaiter;
    }

    @Override
    public void onResult(String id) {
        waiter.latch.countDown();
    }
}
