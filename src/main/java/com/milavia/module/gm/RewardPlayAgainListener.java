package com.milavia.module.gm;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;


/**
 * Passes the events of a reward video's "play again" round to its loader. The ad's session ends
 * with the first round's close, so these reach the loader only while it is still open.
 */
public class RewardPlayAgainListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoLoader loader;
    public final String tid;
    public final RewardVideoEcpmAdWrapper holder;

    public RewardPlayAgainListener(RewardVideoLoader loader, String tid, RewardVideoEcpmAdWrapper holder) {
        this.loader = loader;
        this.tid = tid;
        this.holder = holder;
    }

    @Override
    public void onAdShow() {
        RewardVideoLoader.notifyAdShow(loader, holder, true, RewardInteractionListener.extra(tid));
    }

    @Override
    public void onAdVideoBarClick() {
        RewardVideoLoader.notifyAdClicked(loader, holder, true, RewardInteractionListener.extra(tid));
    }

    @Override
    public void onAdClose() {
        RewardVideoLoader.notifyAdClose(loader, holder, tid);
    }

    @Override
    public void onVideoComplete() {
        RewardVideoLoader.notifyVideoComplete(loader, holder, RewardInteractionListener.extra(tid));
    }

    @Override
    public void onVideoError() {
        RewardVideoLoader.notifyAdError(loader, holder, 0, "video error", tid);
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        RewardVideoLoader.notifyRewardedVideo(loader, holder, isRewardValid, rewardType, RewardInteractionListener.extra(tid));
    }

    @Override
    public void onSkippedVideo() {
        RewardVideoLoader.notifyVideoSkip(loader, holder, RewardInteractionListener.extra(tid));
    }
}
