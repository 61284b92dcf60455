package com.milavia.ad.sdk.internal.api.flavor;

import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;

/**
 * A show listener that gets the full detail of each event: sid, network, pid, the show's tid,
 * request id, price, the pid type (adt) and the creative's details (RippedAd) where the network
 * gives them. FunAdFactory.showAd takes it where it takes a FunAdInteractionListener; the plain
 * events then do nothing.
 */
public abstract class RipperFunAdListener implements FunAdInteractionListener {

    public abstract void onAdShow(String sid, String platform, String adPid, String tid, String reqId,
                                  double ecpm, boolean isPgr, String subPid, int subBid, String adt);

    public abstract void onAdClicked(String sid, String platform, String adPid, String tid, String reqId,
                                     RippedAd rippedAd, int subBid, String adt);

    public abstract void onAdClose(String sid, String platform, String adPid, String tid, double ecpm,
                                   boolean rewarded, String subPid, int subBid, String adt);

    public abstract void onAdShowWithRipper(String sid, String platform, String adPid, boolean isPgr,
                                            double ecpm, RippedAd rippedAd);

    public abstract void onAdError(String sid, String platform, String adPid, String tid, String error);

    public abstract void onRewardedVideo(String sid, boolean verified, String platform, int code, String adPid,
                                         String tid, String reqId, String transId, double ecpm, boolean isPgr,
                                         String subPid, int subBid, String adt);

    public abstract void onVideoComplete(String sid, String platform, String adPid, String tid, String adt);

    public abstract void onVideoSkip(String sid, String platform, String adPid, String tid, String adt);

    @Override
    public void onAdError(String sid) {
    }

    @Override
    public void onAdShow(String sid, String sspType, String pid) {
    }

    @Override
    public void onAdClicked(String sid, String sspType, String pid) {
    }

    @Override
    public void onAdClose(String sid) {
    }

    @Override
    public void onRewardedVideo(String sid, String sspType, String pid) {
    }
}
