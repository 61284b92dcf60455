package com.lorsalin.coin.sdk;

/**
 * The listener of getRewardWhenShow: a reward video is claimed as soon as it shows, with no
 * delay; other ad types are claimed on close as RewardAdListener does.
 */
public class ShowRewardListener extends RewardAdListener {

    public ShowRewardListener(RewardManager rewardManager, RewardListener rewardListener, RewardManager.RewardOption rewardOption) {
        super(rewardManager, rewardListener, rewardOption);
    }

    @Override
    public void onAdShow(String thirdAppId, String adPlatform, String adPlatformPid, String unitId, String traceId,
                         double op, boolean isReserve, String inReserveAdnPid, int inReserveAdnBid, String adt) {
        super.onAdShow(thirdAppId, adPlatform, adPlatformPid, unitId, traceId, op, isReserve, inReserveAdnPid, inReserveAdnBid, adt);
        if (RewardManager.isRewardVideoAd(adt)) {
            requestShowReward(thirdAppId, adPlatform, adPlatformPid, unitId, adt);
        }
    }
}
