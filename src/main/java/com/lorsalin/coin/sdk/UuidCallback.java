/*
 * Stores the UUID in slot 0 of the owning task's shared result array, then counts down its latch
 * once.
 */
package com.lorsalin.coin.sdk;

public class UuidCallback implements DeviceIdStore.IdListener {

    public final UuidFetchTask outerTask;

    public UuidCallback(UuidFetchTask task) {
        this.outerTask = task;
    }

    @Override
    public void onResult(String uuid) {
        outerTask.results[0] = uuid;
        outerTask.latch.countDown();
    }
}
