/*
 * Runnable that waits up to five seconds for DeviceIdStore.readyLatch, then requests the UUID from
 * RiskControlEngine. UuidCallback writes the answer into slot 0 of the array shared with
 * FingerprintTask.
 */
package com.lorsalin.coin.sdk;

import com.sdk.engine.RiskControlEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UuidFetchTask implements Runnable {

    public final String[] results;
    public final CountDownLatch latch;

    public UuidFetchTask(FingerprintTask task, String[] result, CountDownLatch latch) {
        this.results = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // The outcome of this wait is ignored, so the request still goes ahead after a
            // timeout. FingerprintTask waits only four seconds, so if readyLatch takes longer than
            // that, slot 0 stays null.
            DeviceIdStore.readyLatch.await(5000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        UuidCallback uuidCallback = new UuidCallback(this);
        RiskControlEngine.getUUID(new RiskUuidCallback(uuidCallback));
    }
}
