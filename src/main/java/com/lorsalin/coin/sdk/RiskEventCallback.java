/*
 * Adapts a TDRiskCallback to a DeviceIdStore.IdListener by passing each event string straight to
 * the listener's onResult, on the thread TDRisk calls from.
 */
package com.lorsalin.coin.sdk;

import cn.zenbedex.mobrisk.TDRiskCallback;

public class RiskEventCallback implements TDRiskCallback {
    public final DeviceIdStore.IdListener callback;

    public RiskEventCallback(DeviceIdStore.IdListener callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(String deviceId) {
        this.callback.onResult(deviceId);
    }
}
