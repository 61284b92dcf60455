package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.User;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONObject;

public class LuckyResponseListener implements ResponseListener {

    public final OnResponseListener listener;

    public LuckyResponseListener(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message message) {
        listener.onError(message);
    }

    @Override
    public void onResponseResult(Object resObj) {
        // Only a JSONObject is parsed into a User, and its uid is stored locally before the
        // callback. A null resObj throws on toString.
        if (resObj instanceof JSONObject) {
            User user = User.fromJson((JSONObject) resObj);//解析数据
            SdkPreferenceStore.getInstance().preferences.edit().putLong("lck_uid", user.userId).apply();//保存uid
            listener.onResponse(user);
        }
        listener.onResponseBody(resObj.toString());
    }
}
