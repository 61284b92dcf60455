/*
 * Passes the withdraw-items response body unchanged to the Unity listener. The session argument is
 * not kept, the parsed list is ignored, and errors produce no callback.
 */
package com.galvotor.proguard;

import com.quavavo.listeners.WithdrawItemsListener4Unity;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.List;

/**
 * 提现选项响应侦听器
 */
public class WithdrawItemsResponseListener implements OnResponseListener {

    public final WithdrawItemsListener4Unity unityListener;

    public WithdrawItemsResponseListener(RewardManager2 session, WithdrawItemsListener4Unity unityListener) {
        this.unityListener = unityListener;
    }

    @Override
    public void onResponse(Object obj) {
        List list = (List) obj;
    }

    @Override
    public void onError(Message message) {
    }

    @Override
    public void onResponseBody(String s) {
        unityListener.onCallback(s);
    }

}
