/*
 * Turns a coin-reward server response into stored balances and a change notification for
 * RewardManager2. onResponseBody parses the JSON body, writes the box number, coin total, amount
 * total and balloon totals into AppPrefs, tags the response with an action type, wraps it under
 * coinsReward and passes that string to the owner's coinsChangeListener. onError hands the message
 * to the owner's handleError.
 */
package com.galvotor.proguard;

import com.lorsalin.coin.sdk.entity.BehaviorReward;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinsRewardResponseListener implements OnResponseListener {
    public final RewardManager2 owner;

    public CoinsRewardResponseListener(RewardManager2 rewardManager2) {
        this.owner = rewardManager2;
    }

    public void onError(Message message) {
        this.owner.handleError(message);
    }

    public void onResponseBody(String result) {
        try {
            JSONObject response = new JSONObject(result);
            long boxNumber = response.optLong("boxNumber");
            AppPrefs.getInstance(AppUtils.appContext).setBoxNum(boxNumber);
            int totalNumber = response.optInt("totalNumber", 0);
            int totalAmount = response.optInt("totalAmount", 0);
            // optInt with default 0 means a missing total is stored as 0; only a negative value
            // skips the write and keeps the old balance.
            if (totalNumber >= 0) {
                AppPrefs.getInstance(AppUtils.appContext).setCoins(totalNumber);
            }
            if (totalAmount >= 0) {
                AppPrefs.getInstance(AppUtils.appContext).setNumber(totalAmount);
            }
            EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putInt("totalNumberBalloon", response.optInt("totalNumberBalloon")));
            EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putInt("totalAmountBalloon", response.optInt("totalAmountBalloon")));
            // Example: bizType INVITATION_REWARD gives actionType 7, and any other or missing
            // bizType gives 6. put changes the parsed response object itself, and that object is
            // then nested whole under coinsReward.
            if (response.optString("bizType").equals("INVITATION_REWARD")) {
                response.put("actionType", 7);
            } else {
                response.put("actionType", 6);
            }
            JSONObject resultObj = new JSONObject();
            resultObj.put("coinsReward", response);
            this.owner.coinsChangeListener.onCoinsChange(resultObj.toString());
        } catch (JSONException e) {
            // A body that is not a JSON object throws at the first parse, before any preference is
            // written, and reaches the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public void onResponse(Object obj) {
        BehaviorReward behaviorReward = (BehaviorReward) obj;
    }
}
