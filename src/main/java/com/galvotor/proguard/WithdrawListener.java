/*
 * Handles a withdrawal result. On success, the body is read as a whole amount; the local totals,
 * coins and number are updated, and events are reported. On error, server codes are mapped to user
 * messages, unless the session handles the error itself.
 */
package com.galvotor.proguard;

import android.text.TextUtils;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.IWxtxCallBack;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.HashMap;

public class WithdrawListener implements OnResponseListener{

    public final RewardManager2 session;
    public final IWxtxCallBack callback;

    public WithdrawListener(RewardManager2 session, IWxtxCallBack callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object o) {
        Boolean result = (Boolean) o;
    }

    @Override
    public void onResponseBody(String resp) {
        try {
            // For example, body "3" with a stored total of 10 saves 13, reports "tixian_3" and
            // "tx_13", subtracts 300 from coins and 3 from number, then calls onSuccess(300, 3).
            int amount = Integer.parseInt(resp);
            int newTotal = AppPrefs.getInstance(AppUtils.appContext).getTotalAmount() + amount;
            AppPrefs.getInstance(AppUtils.appContext).setTotalAmount(newTotal);

            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("tixian_" + amount);
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("tx_" + newTotal);

            int coin = session.getCoins();
            AppPrefs.getInstance(AppUtils.appContext).setCoins(coin - amount * 100);

            int balance = session.getNumber();
            AppPrefs.getInstance(AppUtils.appContext).setNumber(balance - amount);
            callback.onSuccess(amount * 100, amount);

        } catch (Exception e) {
            callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
        }
    }

    @Override
    public void onError(Message message) {
        if (message == null) {
            callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
            return;
        }
        String sysCode = message.messageInfo;
        if (!TextUtils.isEmpty(sysCode)){
            HashMap<String, Object> params = new HashMap<>();
            params.put("txx", sysCode);
            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("txx", params);
        }

        // When the session handles the error, no callback is fired here.
        if (session.handleError(message)) {
            return;
        }
        // H4026 to H4028 mean the daily count limit, H4032 means the daily amount limit, and any
        // other code gets the queued message.
        if (!TextUtils.isEmpty(message.messageInfo)&& (message.messageInfo.equals("H4026") || message.messageInfo.equals("H4027") || message.messageInfo.equals("H4028"))) {
            callback.onFail("您今日提现次数已超上限，请明日再来");
        }else if("H4032".equals(message.messageInfo)){
            callback.onFail("您今日提现提现金额已超上限");
        }  else{
            callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
        }

    }
}
