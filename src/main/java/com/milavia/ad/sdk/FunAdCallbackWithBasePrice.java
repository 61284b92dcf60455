package com.milavia.ad.sdk;

/**
 * The app-wide ad callback given to FunAdSdk.init: every load and show event of every sid, each
 * with the sid, the pid, the network and the price.
 */
public abstract class FunAdCallbackWithBasePrice {
    public abstract void onAdLoad(String sid, String pid, String sspType, double price);

    public abstract void onAdLoaded(String sid, String pid, String sspType, double price);

    public abstract void onAdLoadError(String sid, String pid, String sspType, double price, int code, String message);

    public abstract void onAdShow(String sid, String pid, String sspType, double price);

    public abstract void onAdShowError(String sid, String pid, String sspType, double price, int code, String message);

    public abstract void onAdClicked(String sid, String pid, String sspType, double price);

    public abstract void onAdClose(String sid, String pid, String sspType, double price);

    public abstract void onRewardedVideo(String sid, String pid, String sspType, double price, boolean verified, int code, String sspName);
}
