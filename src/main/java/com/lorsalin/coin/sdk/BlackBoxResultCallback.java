/*
 * Stores the black-box string in slot 1 of the owning task's shared result array, then counts down
 * that task's latch once to mark the result as arrived.
 */
package com.lorsalin.coin.sdk;

public class BlackBoxResultCallback implements DeviceIdStore.IdListener {

    public final BlackBoxTask outerTask;

    public BlackBoxResultCallback(BlackBoxTask task) {
        this.outerTask = task;
    }

    @Override
    public void onResult(String blackBox) {
        outerTask.results[1] = blackBox;
        outerTask.latch.countDown();
    }
}
