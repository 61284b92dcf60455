package com.milavia.ad.sdk;

/** Result of FunAdFactory.loadAd for a sid. */
public interface FunAdLoadListener {
    void onAdLoaded(String sid);

    void onError(String sid);
}
