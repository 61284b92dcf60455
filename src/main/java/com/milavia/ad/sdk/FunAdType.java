package com.milavia.ad.sdk;

import com.milavia.ad.sdk.internal.api.config.Ssp;

/** The kind of ad a pid serves, as a loader declares it. */
public class FunAdType {
    public enum AdType {INTERSTITIAL, BANNER, REWARD, SPLASH}

    public final Ssp.Pid pid;
    private final AdType adType;

    private FunAdType(Ssp.Pid pid, AdType adType) {
        this.pid = pid;
        this.adType = adType;
    }

    public static FunAdType obtainType(Ssp.Pid pid, AdType adType) {
        return new FunAdType(pid, adType);
    }

    public AdType getAdType() {
        return adType;
    }
}
