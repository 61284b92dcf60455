/*
 * Relays ad-playback callbacks for one red-packet ad show to a RewardListener. Each event is
 * wrapped in a RewardManager.AdInfo whose price is looked up from RewardManager by sid and ad
 * type, not taken from the callback's own price argument. RedPacket creates one instance per show,
 * so the click counter belongs to that show. When the ad closes, the stored price is dropped. If
 * the option carries reward parameters, a reward request is also sent, and its outcome reaches the
 * same listener through RewardResponseHandler.
 */
package com.lorsalin.coin.sdk.redpacket;

import android.util.Log;

import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.lorsalin.coin.sdk.LifecycleProvider;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.RewardListener;
import com.lorsalin.coin.sdk.RewardManager;
import com.lorverel.antifraud.AntiFraud;

public class AdShowListener extends RipperFunAdListener {
    public final RewardListener listener;
    public final RedPacket.RedPacketOption option;
    /**
     * Counts clicks within this one show; the repeat-click handling in onAdClicked depends on it.
     */
    public int clickCount = 0;

    public AdShowListener(RedPacket redPacket, RewardListener listener, RedPacket.RedPacketOption option) {
        this.listener = listener;
        this.option = option;
    }

    @Override
    public void onVideoComplete(String sid, String sidType, String adType, String adSource, String adId) {
        listener.onAdVideoComplete(new RewardManager.AdInfo(sid, adType, adSource, sidType, adId,
                RewardManager.get().getPriceBySidPid(sid, adType)));
    }

    @Override
    public void onVideoSkip(String sid, String sidType, String adType, String adSource, String adId) {
        listener.onAdVideoSkip(new RewardManager.AdInfo(sid, adType, adSource, sidType, adId,
                RewardManager.get().getPriceBySidPid(sid, adType)));
    }

    @Override
    public void onRewardedVideo(String sid, boolean isRewarded, String reward, int rewardAmount, String adType, String adSource, String adId, String sidType, double price, boolean onceShow, String callbackId, int showStyle, String title) {
        listener.onAdRewarded(new RewardManager.AdInfo(sid, adType, adSource, reward, title,
                RewardManager.get().getPriceBySidPid(sid, adType)));
    }

    @Override
    public void onAdShow(String sid, String sidType, String adType, String adSource, String adId, double price, boolean onceShow, String callbackId, int showStyle, String title) {
        listener.onAdShow(new RewardManager.AdInfo(sid, adType, adSource, sidType, title,
                RewardManager.get().getPriceBySidPid(sid, adType)));
        // Besides notifying the listener, reports the show to AntiFraud.pingTest with the SDK
        // config token and the ad's sid type, type and source.
        AntiFraud.get_instance().pingTest(LuckyCoinSdk.getInstance().getConfig().token, sidType, adType, adSource);
    }

    @Override
    public void onAdShowWithRipper(String sid, String sidType, String adType, boolean onceShow, double price, RippedAd rippedAd) {

    }

    @Override
    public void onAdClicked(String sid, String sidType, String adType, String adSource, String adId, RippedAd mRippedAD, int showStyle, String title) {
        // Incremented before the check below, so the first click gives 1 and is ignored. The
        // second click on an ad with either listed title gives 2 and finishes the current activity
        // through LifecycleProvider.
        clickCount++;
        listener.onAdClick(new RewardManager.AdInfo(sid, adType, adSource, sidType, title,
                RewardManager.get().getPriceBySidPid(sid, adType)));
        if (clickCount > 1
                && ("csjInterstitial2".equals(title)
                || "gmInterstitialfull".equals(title))) {
            LifecycleProvider.finishCurrentActivity();
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(RedPacket.TAG, "RedPacket RewardManager getReward " + title + " click double , wait close");
            }
        }
    }

    @Override
    public void onAdError(String sid, String sidType, String adType, String adSource, String adId) {
        listener.onAdError("show error");
    }

    @Override
    public void onAdClose(String sid, String sidType, String adType, String adSource, double price, boolean onceShow, String callbackId, int showStyle, String title) {
        RewardManager.AdInfo adInfo = new RewardManager.AdInfo(sid, adType, adSource,
                sidType, title, RewardManager.get().getPriceBySidPid(sid, adType));

        // The close is reported to the listener before any reward request is started.
        listener.onAdClose(adInfo, true, null);

        // With no reward parameters the close ends after clearing the price. Otherwise
        // RewardResponseHandler gets the AdInfo built above, which already holds the price.
        if (option.param != null) {
            RewardResponseHandler rewardResponseHandler = new RewardResponseHandler(this, adInfo);
            RedPacket.getReward(option.param, rewardResponseHandler);
        }

        // Removed last, after the AdInfo above has captured the price, so the entry for this sid
        // and ad type is cleared once the show ends.
        RewardManager.get().removePriceBySidPid(sid, adType);
    }
}
