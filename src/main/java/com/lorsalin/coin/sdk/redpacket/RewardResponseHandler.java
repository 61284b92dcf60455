/*
 * Bridges the reward request sent on ad close back to the RewardListener of the AdShowListener
 * that sent it, attaching the AdInfo of that show. onResponse holds a successful result in reward,
 * and onResponseBody delivers it together with the raw body. Errors go straight to onRewardError.
 */
package com.lorsalin.coin.sdk.redpacket;

import com.lorsalin.coin.sdk.RewardManager;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

public class RewardResponseHandler implements OnResponseListener<RedPacketReward> {

    public final AdShowListener adShowListener;
    public final RewardManager.AdInfo adInfo;
    public Reward reward;

    public RewardResponseHandler(AdShowListener adShowListener, RewardManager.AdInfo adInfo) {
        this.adShowListener = adShowListener;
        this.adInfo = adInfo;
        reward = null;
    }

    @Override
    public void onResponse(RedPacketReward redPacketReward) {
        // Copies the counts and amounts but not the success flag, and notifies no one yet.
        reward = new Reward();
        reward.number = redPacketReward.number;
        reward.totalNumber = redPacketReward.totalNumber;
        reward.amount = redPacketReward.amount;
        reward.totalAmount = redPacketReward.totalAmount;
    }

    @Override
    public void onError(Message error) {
        this.adShowListener.listener.onRewardError(error, adInfo);
    }

    @Override
    public void onResponseBody(String body) {
        // Delivers nothing unless onResponse has already run for this request.
        if (reward != null) {
            this.adShowListener.listener.onRewardResult(reward, body, adInfo);
        }
    }
}
