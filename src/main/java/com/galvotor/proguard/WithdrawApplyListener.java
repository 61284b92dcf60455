/*
 * Handles the result of a withdrawal request. On success it adds the withdrawn amount to a running
 * total in AppPrefs, reports an event named after the new total, stores the remaining values and
 * calls the success callback. On error it reports the error code and lets
 * RewardManager2.handleError take over when that returns true. Otherwise it maps the code to a
 * user message and asks the manager to refresh the withdrawal items.
 */
package com.galvotor.proguard;

import android.text.TextUtils;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.IWxtxCallBack;
import com.lorsalin.coin.sdk.entity.WithdrawalResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.HashMap;
import java.util.Map;

public class WithdrawApplyListener implements OnResponseListener {
    public final RewardManager2 withdrawManager;
    public final IWxtxCallBack callback;

    public WithdrawApplyListener(RewardManager2 manager, IWxtxCallBack callback) {
        this.withdrawManager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object) {
        WithdrawalResult data = (WithdrawalResult)object;
        int txx = AppPrefs.getInstance(AppUtils.appContext).getTotalAmount();
        // The amount is cast to int before it is added. For example, a stored total of 10 and an
        // amount of 5 give 15, which is saved and reported as event tx_15.
        int totalAmount = txx + (int)data.withdrawalAmount;
        AppPrefs.getInstance(AppUtils.appContext).setTotalAmount(totalAmount);
        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("tx_" + totalAmount);
        // remainAmount is stored through setNumber and remainNumber through setCoins; keep this
        // pairing when changing either side.
        AppPrefs.getInstance(AppUtils.appContext).setNumber((int)data.remainAmount);
        AppPrefs.getInstance(AppUtils.appContext).setCoins((int)data.remainNumber);
        callback.onSuccess(data.useNumber, data.withdrawalAmount);
    }

    @Override
    public void onResponseBody(String body) {

    }

    @Override
    public void onError(Message message) {
        // A null message gets the queued, try-later text. Nothing is reported and no refresh is
        // made.
        if (message == null){
            callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
            return;
        }
        // The code is reported before handleError runs, so it is recorded even when the manager
        // handles the error itself.
        if (!TextUtils.isEmpty(message.messageInfo)){
            Map<String,Object> props = new HashMap<>();
            props.put("txx", message.messageInfo);
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("txx", props);
        }
        // true means the manager has handled the error, so the callback is not called and no
        // refresh is made.
        if (withdrawManager.handleError(message)) {
            return;
        }
        // H4026, H4027 and H4028 give the daily count limit message, and H4032 gives the daily
        // amount limit message. Any other code, for example H4000, gets the queued, try-later
        // text.
        if (!TextUtils.isEmpty(message.messageInfo) && (message.messageInfo.equals("H4026")
                || message.messageInfo.equals("H4027")
                || message.messageInfo.equals("H4028")
        )) {
            callback.onFail("您今日提现次数已超上限，请明日再来");
        } else if ("H4032".equals(message.messageInfo)) {
            callback.onFail("您今日提现提现金额已超上限");
        } else {
            callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
        }
        // Runs after every error that handleError did not handle, once the callback has been told
        // of the failure.
        withdrawManager.queryWithdrawalItems2(true);
    }
}
