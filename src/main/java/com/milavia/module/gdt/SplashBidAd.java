/*
 * Adapts a GDT splash ad to the bidding wrapper. It exposes the ad's eCPM and the request id kept
 * in its extra info, and passes win and loss notices to the ad unchanged.
 */
package com.milavia.module.gdt;

import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

public class SplashBidAd extends GdtBaseAdWrapper<SplashAD> {
    public SplashBidAd(SplashAD ad) {
        super(ad);
    }

    @Override
    public String getExtraRequestId() {
        return (String) ad.getExtraInfo().get("request_id");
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
