/*
 * Stores the device id from DeviceIdStore in slot 2 of the owning DeviceIdTask's results, then
 * counts down that task's latch so a waiting thread can read it.
 */
package com.lorsalin.coin.sdk;

public class DeviceIdCallback implements DeviceIdStore.IdListener {

    public final DeviceIdTask outerTask;

    public DeviceIdCallback(DeviceIdTask task) {
        this.outerTask = task;
    }

    @Override
    public void onResult(String deviceId) {
        outerTask.results[2] = deviceId;
        outerTask.latch.countDown();
    }
}
