/*
 * Callback contract for a rewarded-ad flow. Implementers must supply the four abstract methods,
 * which report the reward result, ad errors, reward errors and limits. The remaining lifecycle
 * hooks default to doing nothing, so implementers override only the events they need.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.net.Message;

import java.util.Set;

public interface RewardListener {
    void onRewardResult(Reward reward, String action, RewardManager.AdInfo adInfo);

    void onAdError(String msg);

    /**
     * Unlike onAdError, which gets only text, a reward failure carries a Message together with the
     * AdInfo of the ad concerned.
     */
    void onRewardError(Message msg1, RewardManager.AdInfo adInfo);

    void onLimit(String msg);

    /**
     * 广告开始加载。
     */
    default void onAdLoadStart(String adCodeId) {
        // no-op
    }

    /**
     * 广告加载完成。
     */
    default void onAdLoaded(String adCodeId) {
        // no-op
    }

    /**
     * 广告展示。
     */
    default void onAdShow(RewardManager.AdInfo adInfo) {
        // no-op
    }

    /**
     * 广告被关闭。
     *
     * @param reason 关闭原因
     */
    default void onAdClose(RewardManager.AdInfo adInfo,
                           boolean isAwarded,
                           RewardManager.Reason reason) {
        // no-op
    }

    /**
     * 视频播放完成。
     */
    default void onAdVideoComplete(RewardManager.AdInfo adInfo) {
        // no-op
    }

    /**
     * 视频跳过。
     */
    default void onAdVideoSkip(RewardManager.AdInfo adInfo) {
        // no-op
    }

    /**
     * 广告被点击。
     */
    default void onAdClick(RewardManager.AdInfo adInfo) {
        // no-op
    }

    /**
     * 广告发奖。
     */
    default void onAdRewarded(RewardManager.AdInfo adInfo) {
        // no-op
    }

    /**
     * Like onCaseEnable below, this has an empty default, so implementers that ignore it still
     * compile without overriding it.
     */
    default void onNextStopAdTypes(Set<String> adTypes) {
        // no-op
    }

    default void onCaseEnable(boolean enabled, boolean preemptively) {
        // no-op
    }
}
