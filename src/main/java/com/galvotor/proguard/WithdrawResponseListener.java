/*
 * Handles the result of a withdrawal request. Errors are reported to analytics, offered to the
 * handler's handleError, then mapped to a user message by error code. Success adds to the stored
 * total amount, lowers coins and number, and reports events. Both paths, except a null error, end
 * by refreshing the withdrawal items.
 */
package com.galvotor.proguard;

import android.text.TextUtils;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.IWxtxCallBack;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.HashMap;

import org.json.JSONObject;

public class WithdrawResponseListener implements OnResponseListener {

  public final RewardManager2 handler;
  public final IWxtxCallBack callback;

  public WithdrawResponseListener(RewardManager2 handler,
                                  IWxtxCallBack callback) {
    this.handler = handler;
    this.callback = callback;
  }


  @Override
  public void onError(Message msg) {
    // A null message skips the reporting and the refresh, and returns only the generic queued
    // message.
    if (msg == null) {
      IWxtxCallBack callback = this.callback;
      callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
      return;
    }
    if (!TextUtils.isEmpty(msg.messageInfo)) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("txx", msg.messageInfo);
        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("txx", map);
    }
    // A true result from handleError ends here, with no onFail and no refresh.
    boolean flag = this.handler.handleError(msg);
    if (flag) {
      return;
    }
    // H4026 to H4028 map to the daily count limit message and H4032 to the daily amount limit;
    // every other code gets the queued message.
    if (!TextUtils.isEmpty(msg.messageInfo) && (msg.messageInfo.equals("H4026") || msg.messageInfo.equals("H4027") || msg.messageInfo.equals("H4028"))) {
      callback.onFail("您今日提现次数已超上限，请明日再来");
    } else if ("H4032".equals(msg.messageInfo)) {
        callback.onFail("您今日提现提现金额已超上限");
    } else {
      callback.onFail("提现正在排队，可继续玩游戏，请稍后重试");
    }

    this.handler.queryWithdrawalItems2(true);
  }

  @Override
  public void onResponse(Object response) {
  }

  @Override
  public void onResponseBody(String response) {
      try {
          // The body is the withdrawn amount as an integer. For 3, coins drop by 300, number drops
          // by 3, and onSuccess(300, 3) is called. A non-numeric body throws NumberFormatException
          // into the empty catch, so no callback runs, but the refresh below still does.
          int money = Integer.parseInt(response);
          AppPrefs prefs = AppPrefs.getInstance(AppUtils.appContext);
          int totalAmount = prefs.getTotalAmount();
          totalAmount = totalAmount + money;
          prefs.setTotalAmount(totalAmount);
          FunReportSdk.getInstance().onEventIgnoreUpgradeUser("tixian_" + money);
          FunReportSdk.getInstance().onEventIgnoreUpgradeUser("tx_" + totalAmount);
          int coins = handler.getCoins() - 100 * money;
          AppPrefs.getInstance(AppUtils.appContext).setCoins(coins);
          int number = handler.getNumber() - money;
          AppPrefs.getInstance(AppUtils.appContext).setNumber(number);
          if (this.handler.coinsChangeListener != null) {
              //提现成功
              JSONObject object = new JSONObject();
              object.put("actionType", 3);
              object.put("number", -100 * money);
              object.put("amount", -money);
              object.put("totalNumber", coins);
              object.put("totalAmount", number);
          }
          callback.onSuccess(100*money, money);
      } catch (Exception e) {
      }
    this.handler.queryWithdrawalItems2(true);
  }

}
