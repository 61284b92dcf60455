package com.quavavo.listeners;

import com.milavia.ad.sdk.internal.api.ripper.RippedAd;

/**
 * Hands Unity the events of a fullscreen video ad.
 */
public interface FullscreenAdEventCallback {
    void onAdShow(String id, String module, String adSource, String page, String source);

    void onAdShowWithRipper(String id, RippedAd rippedAd);

    void onAdClicked(String id, String module, String adSource, String page, String source);

    void onAdClose(String id, String module, String adSource, double amount, boolean isReward);

    void onAdError(String id);
}
