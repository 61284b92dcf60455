/*
 * Implements the ad SDK's load listener, but does nothing: the constructor keeps neither argument,
 * and both load callbacks have empty bodies.
 */
package com.galvotor.proguard;

import com.milavia.ad.sdk.FunAdLoadListener;
import com.quavavo.MoneyAdsManager;

/**
 * 广告加载回调
 */
public class AdLoadCallback implements FunAdLoadListener  {

    public AdLoadCallback(MoneyAdsManager manager, String placementId) {

    }

    @Override
    public void onAdLoaded(String s) {

    }

    @Override
    public void onError(String s) {

    }

}
