package com.milavia.module.gm;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class GmBannerExpressAdWrapper extends AdHolder<TTNativeExpressAd> {
    public GmBannerExpressAdWrapper(TTNativeExpressAd ad) {
        super(ad);
    }

    @Override
    public MediationAdEcpmInfo getEcpmInfo() {
        return ecpmOf(ad.getMediationManager());
    }
}
