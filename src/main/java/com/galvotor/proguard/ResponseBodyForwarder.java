/*
 * Passes the raw response body string from the coin SDK to RewardManager2's oneStrParamListener
 * when one is set; errors and parsed responses are ignored.
 */
package com.galvotor.proguard;

import com.quavavo.listeners.IOneStrParamListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.List;

public class ResponseBodyForwarder implements OnResponseListener {
    public final RewardManager2 owner;

    public ResponseBodyForwarder(RewardManager2 rewardManager2) {
        this.owner = rewardManager2;
    }

    public void onError(Message message) {
    }

    public void onResponseBody(String result) {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        IOneStrParamListener listener = this.owner.oneStrParamListener;
        if (listener != null) {
            listener.onCallback(result);
        }
    }

    public void onResponse(Object obj) {
        List list = (List) obj;
    }
}
