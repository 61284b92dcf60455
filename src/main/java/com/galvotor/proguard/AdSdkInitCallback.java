package com.galvotor.proguard;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.quavavo.MoneyAdsManager;
import com.quavavo.listeners.NoParamCallback;
import com.galvotor.stump.PkxAudience;

/**
 * On success, it sets PkxAudience.csjStarted and notifies any registered callback with code 5. Failure is
 * ignored.
 */
public class AdSdkInitCallback implements TTAdSdk.InitCallback {
    @Override
    public void success() {
        PkxAudience.csjStarted = true;
        NoParamCallback noParamCallback = MoneyAdsManager.getInstance().getNoParamCallback();
        if (noParamCallback !=null){
            noParamCallback.onCallback(5);
        }
    }

    @Override
    public void fail(int code, String msg) {

    }
}
