package com.milavia.ad.sdk;

/** Events of one shown ad: each gives the sid, the network (ssp type) and the pid. */
public interface FunAdInteractionListener {
    void onAdError(String sid);

    void onAdShow(String sid, String sspType, String pid);

    void onAdClicked(String sid, String sspType, String pid);

    void onAdClose(String sid);

    void onRewardedVideo(String sid, String sspType, String pid);
}
