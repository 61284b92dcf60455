/*
 * Wraps a mediation feed ad so that the loader can read its price information.
 */
package com.milavia.module.gm;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class FeedEcpmAdWrapper extends AdHolder<TTFeedAd> {
    public FeedEcpmAdWrapper(TTFeedAd tFeedAd) {
        super(tFeedAd);
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
        // The eCPM of the shown ad is used only when it exists and has a non-empty slot id;
        // otherwise the best eCPM from the mediation manager is returned.
        if (ecpmInfo == null || TextUtils.isEmpty(ecpmInfo.getSlotId())) {
            ecpmInfo = ad.getMediationManager().getBestEcpm();
        }
        return ecpmInfo;
    }
}
