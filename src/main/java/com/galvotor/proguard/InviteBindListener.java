/*
 * Passes the raw response body of an invite-bind call to a one-string callback, and passes null on
 * error so the caller can tell failure apart from a body. onResponse only casts the parsed result,
 * and the manager argument is not stored.
 */
package com.galvotor.proguard;

import com.quavavo.listeners.IOneStrParamListener;
import com.lorsalin.coin.sdk.entity.InviteBindResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

public class InviteBindListener implements OnResponseListener {
    public final IOneStrParamListener listener;
    public InviteBindListener(RewardManager2 manager, IOneStrParamListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object object) {
        // Throws ClassCastException if the SDK passes anything other than an InviteBindResult.
        InviteBindResult data = (InviteBindResult)object;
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
