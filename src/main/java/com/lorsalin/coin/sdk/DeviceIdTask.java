/*
 * Runnable that starts a DeviceIdStore fetch with a DeviceIdCallback holding this task, so the
 * callback can reach the result array and latch that are shared with FingerprintTask.
 */
package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;

public class DeviceIdTask implements Runnable {

    public final String[] results;
    public final CountDownLatch latch;

    public DeviceIdTask(FingerprintTask task, String[] result, CountDownLatch latch) {
        this.results = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        DeviceIdCallback deviceIdCallback = new DeviceIdCallback(this);
        DeviceIdStore.fetch(deviceIdCallback);
    }
}
