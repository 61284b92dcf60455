package com.lorsalin.coin.sdk;

import android.util.Log;

import com.sdk.engine.AIDCallBack;

/**
 * 获取设备ID接口回调
 */
public class RiskUuidCallback implements AIDCallBack {
    public final DeviceIdStore.IdListener callback;

    public RiskUuidCallback(DeviceIdStore.IdListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish(final String aid, int resultCode) {
        Log.e("#", "at getUUID onFinish " + aid + " " + resultCode);
        // Only codes 1 and 2 count as success and update the cached id.
        if (resultCode == 1 || resultCode == 2) {
            DeviceIdStore.cachedId = aid;
            if (null != callback) {
                callback.onResult(aid);
            }
        } else {
            if (null != callback) {
                // On failure the listener still gets called, with an empty string rather than
                // null.
                callback.onResult("");
            }
        }
    }

}
