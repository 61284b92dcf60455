/*
 * Turns a transaction-record response from the coin SDK into AppInfo entries and hands them to the
 * ITxRecordCallBack. Malformed JSON gives the callback an empty list. Errors go to
 * RewardManager2.handleError first, and when it returns false the callback also gets an empty
 * list. A null callback is skipped.
 */
package com.galvotor.proguard;

import com.quavavo.ITxRecordCallBack;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxRecordResponseListener implements OnResponseListener {

    public final RewardManager2 manager;
    public final ITxRecordCallBack callback;

    public TxRecordResponseListener(RewardManager2 manager, ITxRecordCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The object response is cast but not used; results come through onResponseBody.
        List appInfoList = (List) response;
    }

    @Override
    public void onResponseBody(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<AppInfo> appInfoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // JSON fields map as method to desc, amount to count and id to type; a missing
                // field becomes "" or 0.
                String desc = object.optString("method");
                String time = object.optString("time");
                int count = object.optInt("amount");
                int type = object.optInt("id");
                String status = object.optString("status");
                appInfoList.add(new AppInfo(desc, time, count, type, status));
            }
            if (callback == null) {
                return;
            }
            callback.onCallBack(appInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback == null) {
                return;
            }
            // A parse failure still answers the callback, with an empty list.
            callback.onCallBack(new ArrayList<>());
        }

    }

    @Override
    public void onError(Message customMessage) {
        int errorCode = customMessage.code;
        // When handleError returns true, the callback is not called.
        if (manager.handleError(customMessage)) {
            return;
        }
        if (callback == null) {
            return;
        }
        callback.onCallBack(new ArrayList<>());
    }
}
