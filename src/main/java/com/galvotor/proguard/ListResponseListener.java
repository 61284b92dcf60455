/*
 * Passes the raw body of a list response to a one-string callback, and passes null on error.
 * onResponse only casts the parsed object to List, and the manager argument is not stored.
 */
package com.galvotor.proguard;

import com.quavavo.listeners.IOneStrParamListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

import java.util.List;

public class ListResponseListener implements OnResponseListener {
    public final IOneStrParamListener listener;
    public ListResponseListener(RewardManager2 manager, IOneStrParamListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object object) {
        List data = (List)object;
    }

    @Override
    public void onResponseBody(String body) {
        listener.onCallback(body);
    }

    @Override
    public void onError(Message message) {
        listener.onCallback(null);
    }
}
