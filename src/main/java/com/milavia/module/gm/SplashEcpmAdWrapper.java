/*
 * Wraps a mediation splash ad so that the loader can read its price information.
 */
package com.milavia.module.gm;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class SplashEcpmAdWrapper extends AdHolder<CSJSplashAd> {
    public SplashEcpmAdWrapper(CSJSplashAd ad) {
        super(ad);
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
        // If the shown-ad eCPM is missing or has an empty slot id, the best eCPM from the
        // mediation manager is returned instead.
        if (ecpmInfo == null || TextUtils.isEmpty(ecpmInfo.getSlotId())) {
            ecpmInfo = ad.getMediationManager().getBestEcpm();
        }
        return ecpmInfo;
    }
}
