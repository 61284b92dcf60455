/*
 * Wraps a mediation full-screen video ad so that the loader can read its price information.
 */
package com.milavia.module.gm;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class FullScreenVideoEcpmAdWrapper extends AdHolder<TTFullScreenVideoAd> {
    public FullScreenVideoEcpmAdWrapper(TTFullScreenVideoAd tFullScreenVideoAd) {
        super(tFullScreenVideoAd);
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
        // Falls back to the best eCPM when the shown-ad eCPM is null or has an empty slot id, for
        // example when nothing has been shown yet.
        if (ecpmInfo == null || TextUtils.isEmpty(ecpmInfo.getSlotId())) {
            ecpmInfo = ad.getMediationManager().getBestEcpm();
        }
        return ecpmInfo;
    }
}
