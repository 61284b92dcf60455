/*
 * Adapts a GDT reward video ad to the bidding wrapper. It reads the price and the request id held
 * in the ad's extra info, and passes win and loss notices straight to the ad.
 */
package com.milavia.module.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Map;

public class RewardVideoBidAd extends GdtBaseAdWrapper<RewardVideoAD> {
    /**
     * Starts empty and is returned as it stands by getRequestId; nothing in this class assigns it.
     */
    public String requestId = "";

    public RewardVideoBidAd(RewardVideoAD ad) {
        super(ad);
    }

    @Override
    public String getExtraRequestId() {
        return (String) ad.getExtraInfo().get("request_id");
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void reportLoss(Map<String, Object> rmMap) {
        ad.sendLossNotification(rmMap);
    }

    @Override
    public int getEcpm() {
        return ad.getECPM();
    }

    @Override
    public void reportWin(Map<String, Object> winInfoMap) {
        ad.sendWinNotification(winInfoMap);
    }
}
