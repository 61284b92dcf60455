package com.milavia.ad.sdk.internal.api.ripper;

import com.milavia.ad.sdk.internal.api.config.Ssp;

/** An AdRipper for one pid; a failing read gives null. */
public abstract class BaseAdRipper implements AdRipper {
    public final Ssp.Pid pid;

    public BaseAdRipper(Ssp.Pid pid) {
        this.pid = pid;
    }

    @Override
    public RippedAd getRippedAd(Object ad) {
        try {
            return getRippedAdInternal(ad);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public abstract RippedAd getRippedAdInternal(Object ad);
}
