package com.lorsalin.coin.sdk.listeners;

import com.lorsalin.coin.sdk.entity.Fingerprint;

/*
    设备指纹返回的监听器
 */
public interface OnFingerprintCompleteListener {
    //完成获取设备指纹结果回调
    void onFingerprintCompleted(Fingerprint fingerprint);
}
