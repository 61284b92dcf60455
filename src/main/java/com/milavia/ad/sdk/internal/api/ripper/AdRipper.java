package com.milavia.ad.sdk.internal.api.ripper;

/** Reads a loaded ad's creative details, or gives null. */
public interface AdRipper {
    RippedAd getRippedAd(Object ad);
}
