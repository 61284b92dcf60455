/*
 * Handles the video button of a task row: it reports the click, registers a new RewardAdCallback
 * for this row with MoneyAdsManager and starts a rewarded video.
 */
package com.quavavo.fake.view.adapters;

import android.view.View;

import com.quavavo.MoneyAdsManager;
import com.lorsalin.coin.sdk.LuckyCoinSdk;

class RewardAdClickListener implements View.OnClickListener {
    /**
     * Package-visible so RewardAdCallback can read the row's position and day when it is built.
     */
    final FakeDailyTaskItemAdapter adapter;
    final FakeDailyTaskItemAdapter.MyViewHolder holder;

    RewardAdClickListener(FakeDailyTaskItemAdapter adapter, FakeDailyTaskItemAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // report ad click
        LuckyCoinSdk.getInstance().report("game_1000_ad",null);
        // only play ad, the callback updates the task progress
        MoneyAdsManager.getInstance().setFakeAdListener(new RewardAdCallback(this));
        // The callback was created just above at click time, so it holds the row's position from
        // before the video plays.
        MoneyAdsManager.getInstance().playRewardedVideo(4);
    }
}
