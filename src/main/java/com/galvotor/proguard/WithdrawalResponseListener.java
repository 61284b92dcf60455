/*
 * Handles the coin SDK's withdrawal reply. Errors are sent to analytics, offered to the manager's
 * handleError, and otherwise mapped from codes to a message for the user. A success body is parsed
 * into remaining counts and amounts, which are stored in AppPrefs along with a running total of
 * withdrawn amounts before callback.onSuccess runs. onResponse does nothing with its entity.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.IWxtxCallBack;
import com.lorsalin.coin.sdk.entity.WithdrawalResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalResponseListener implements OnResponseListener {

    public final RewardManager2 manager;
    public final IWxtxCallBack callback;

    public WithdrawalResponseListener(RewardManager2 manager, IWxtxCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.lorsalin.coin.sdk.listeners.OnResponseListener
    public void onError(Message message) {
        // A null message gets the generic "queued, try later" text and sends no analytics.
        if (message == null) {
            callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
            return;
        }
        if (!TextUtils.isEmpty(message.messageInfo)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("txx", message.messageInfo);
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("txx", map);
        }
        // When the manager reports the error as handled, the callback is not called at all.
        if (manager.handleError(message)) {
            return;
        }
        // Codes H4026 to H4028 map to the daily count limit, H4032 to the daily amount limit, and
        // any other code to the generic queued text.
        if (!TextUtils.isEmpty(message.messageInfo) && (message.messageInfo.equals("H4026") || message.messageInfo.equals("H4027") || message.messageInfo.equals("H4028"))) {
            callback.onFail("您今日提现次数已超上限，请明日再来");
        } else if ("H4032".equals(message.messageInfo)) {
            callback.onFail("您今日提现累计金额已超上限");
        } else {
            callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
        }
    }

    @Override // com.lorsalin.coin.sdk.listeners.OnResponseListener
    public void onResponse(Object result) {
        final WithdrawalResult entity = (WithdrawalResult) result;
    }

    @Override // com.lorsalin.coin.sdk.listeners.OnResponseListener
    public void onResponseBody(String body) {
        // With a malformed body, neither onSuccess nor onFail runs and nothing is stored.
        try {
            JSONObject json = new JSONObject(body);
            // optInt gives 0 for a missing or non-numeric field, so a partial body stores zeros.
            int number = json.optInt("useNumber");
            int amount = json.optInt("withdrawalAmount");
            int totalNumber = json.optInt("remainNumber");
            int totalAmount = json.optInt("remainAmount");
            // remainNumber is stored through setCoins and remainAmount through setNumber.
            AppPrefs.getInstance(AppUtils.appContext).setCoins(totalNumber);
            AppPrefs.getInstance(AppUtils.appContext).setNumber(totalAmount);
            int totalNumberBalloon = json.optInt("remainNumberBalloon");
            int totalAmountBalloon = json.optInt("remainAmountBalloon");
            // Each balloon value is committed through its own editor.
            SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
            editor.putInt("totalNumberBalloon", totalNumberBalloon);
            EditorUtils.commit(editor);
            SharedPreferences.Editor editor2 = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
            editor2.putInt("totalAmountBalloon", totalAmountBalloon);
            EditorUtils.commit(editor2);
            // Running total, e.g. a stored 300 plus an amount of 50 gives 350, reported as
            // "tx_350"; delivering the same reply twice adds it twice.
            int ta = AppPrefs.getInstance(AppUtils.appContext).getTotalAmount() + amount;
            AppPrefs.getInstance(AppUtils.appContext).setTotalAmount(ta);
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("tx_" + ta);
            if (manager.coinsChangeListener != null) {
                JSONObject jo = new JSONObject();
                jo.put("actionType", 3);
                jo.put("number", -number);
                jo.put("amount", -amount);
                jo.put("totalNumber", totalNumber);
                jo.put("totalAmount", totalAmount);
                jo.put("remainAmountBalloon", totalAmountBalloon);
            }
            // Runs only after every preference write has finished.
            callback.onSuccess(number, amount);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
