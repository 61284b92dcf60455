/*
 * Stores the minimum withdrawal amount from a withdrawal-config response body in app preferences
 * under key_min_amount. Only onResponseBody writes anything; the other callbacks change no stored
 * state.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;

import com.lorsalin.coin.sdk.entity.WithdrawalConfig;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现配置响应监听，保存最低提现金额
 */
public class WeChatApiManager implements OnResponseListener {

    public WeChatApiManager(RewardManager2 wxConfig) {

    }


    @Override
    public void onResponse(Object object) {
        WithdrawalConfig withdrawalConfig = (WithdrawalConfig)object;
    }

    @Override
    public void onError(Message message) {
    }

    @Override
    public void onResponseBody(String body) {
        int minWithdrawalAmount;
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optInt yields 0 when the field is absent or not numeric, so 0 is stored in that
            // case.
            minWithdrawalAmount = jsonObject.optInt("minimumWithdrawalAmount");
            SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
            editor.putInt("key_min_amount", minWithdrawalAmount);
            EditorUtils.apply(editor);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
