package com.milavia.module.gm;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import java.util.HashMap;
import java.util.Map;

/** Passes the events of a shown GroMore reward video to its loader. */
public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoLoader loader;
    public final String tid;
    public final RewardVideoEcpmAdWrapper holder;
    public boolean showed;
    public boolean clicked;

    public RewardInteractionListener(RewardVideoLoader loader, String tid, RewardVideoEcpmAdWrapper holder) {
        this.loader = loader;
        this.tid = tid;
        this.holder = holder;
    }

    /** The extra of an event: the load's tid. */
    static Map<String, Object> extra(String tid) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("tid", tid);
        return extra;
    }

    @Override
    public void onAdShow() {
        RewardVideoLoader.reportAdShow(loader, holder, showed, extra(tid));
        showed = true;
    }

    @Override
    public void onAdVideoBarClick() {
        RewardVideoLoader.reportAdClicked(loader, holder, clicked, extra(tid));
        clicked = true;
    }

    @Override
    public void onAdClose() {
        RewardVideoLoader.reportAdClose(loader, holder, tid);
    }

    @Override
    public void onVideoComplete() {
        RewardVideoLoader.reportVideoComplete(loader, holder, extra(tid));
    }

    @Override
    public void onVideoError() {
        LogPrinter.e("reward video play error");
        RewardVideoLoader.reportAdError(loader, holder, 0, "video error", tid);
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        RewardVideoLoader.reportRewardedVideo(loader, holder, isRewardValid, rewardType, extra(tid));
    }

    @Override
    public void onSkippedVideo() {
        RewardVideoLoader.reportVideoSkip(loader, holder, extra(tid));
    }
}
