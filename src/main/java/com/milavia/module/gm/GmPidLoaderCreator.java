/*
 * Maps a configured pid's type string to the loader that handles it.
 */
package com.milavia.module.gm;

import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.PidLoader;
import com.milavia.ad.sdk.internal.api.PidLoaderCreator;
import com.milavia.ad.sdk.internal.api.config.Ssp;

public class GmPidLoaderCreator implements PidLoaderCreator {
    @Override
    public PidLoader create(Ssp.Pid pid) {
        // Several types share one loader. Both interstitial types and gdtFullscreenVideo use
        // InterstitialLoader, and both native types use NativeAdLoader created as a banner type.
        // Any unlisted type returns null, so the caller gets no loader.
        switch (pid.type) {
            case "gmSplash":
                return new GmSplashPidLoader(pid);
            case "gmInterstitial":
            case "gmInterstitialfull":
            case "gdtFullscreenVideo":
                return new InterstitialLoader(pid);
            case "gmNative":
            case "gmNativeExpress":
                return new NativeAdLoader(FunAdType.obtainType(pid, FunAdType.AdType.BANNER), pid);
            case "gmRewardVideo":
                return new RewardVideoLoader(pid);
            case "gmBanner":
                return new GmBannerExpressLoader(pid);
            default:
                return null;
        }
    }
}
