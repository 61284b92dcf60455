/*
 * Handles the red-packet response. The body's "totalAmount" and "totalNumber" are saved into
 * RedPacketPrefs, and the session's change listener is notified with the raw body. The session is
 * then asked for its sign tasks, whether or not parsing succeeded.
 */
package com.galvotor.proguard;

import com.quavavo.listeners.IRedPacketChangeListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.redpacket.RedPacketReward;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包金额响应侦听器
 */
public class RedPacketResponseListener implements OnResponseListener {

    public final RewardManager2 session;

    public RedPacketResponseListener(RewardManager2 session) {
        this.session = session;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast fails with ClassCastException for other types, and the result is not used.
        RedPacketReward reward = (RedPacketReward) obj;
    }

    @Override
    public void onError(Message message) {
    }

    @Override
    public void onResponseBody(String s) {
        try {
            // 解析普通红包数据
            JSONObject dataObj = new JSONObject(s);
            // Both fields default to 0 when absent; totalAmount is saved as the amount and
            // totalNumber as the number.
            long coin_total_value = dataObj.optLong("totalAmount", 0);
            long exchange_rate = dataObj.optLong("totalNumber", 0);
            // 更新全局数据
            RedPacketPrefs.getInstance(AppUtils.appContext).saveRedAmount(coin_total_value);
            RedPacketPrefs.getInstance(AppUtils.appContext).saveRedNumber(exchange_rate);
            // 触发红包数据变更事件
            IRedPacketChangeListener listener = session.redPacketChangeListener;
            if (listener != null) {
                listener.onRedPacketChange(s);
            }
        } catch (JSONException e) {
            // ignore
        }
        // Sits outside the try, so the query runs even when the body is not valid JSON.
        session.querySignTasks();
    }
}
