package com.milavia.module.gm;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.config.Ssp;

/**
 * Interstitials reuse the full-screen video load and show flow. Only the requested slot differs.
 */
public class InterstitialLoader extends FullScreenVideoLoader {
    public InterstitialLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.INTERSTITIAL), pid);
    }

    @Override
    public AdSlot buildSlot(FunAdSlot slot) {
        // The express size is not applied to this slot
        // Orientation is 2 for a horizontal pid, otherwise 1. Video is muted whenever sound is
        // disabled in the config.
        return new AdSlot.Builder()
                .setCodeId(mPid.pid)
                .setSupportDeepLink(true)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(!FunAdSdk.getFunAdConfig().isVideoSoundEnable)
                        .build())
                .setOrientation(mPid.isHorizontal ? 2 : 1)
                .build();
    }

}
