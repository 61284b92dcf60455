package com.galvotor.proguard;

import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

/**
 * Takes the coin server's answer to a rewarded video's claim: the body goes to the reward
 * handling of the given network, an error to the session's error handling.
 */
public class AlipayAuthTask implements OnResponseListener<Reward> {
    public final RewardManager2 holder;
    public final String ssp;

    public AlipayAuthTask(RewardManager2 holder, String ssp) {
        this.holder = holder;
        this.ssp = ssp;
    }

    @Override
    public void onResponse(Reward result) {
    }

    @Override
    public void onResponseBody(String body) {
        holder.handleVideoReward(body, ssp);
    }

    @Override
    public void onError(Message message) {
        holder.handleError(message);
    }
}
