/*
 * Relays a sign-in reply: it refreshes the manager's sign tasks, then passes the result flag to
 * the listener. Errors and raw bodies are ignored, so the listener hears nothing on failure.
 */
package com.galvotor.proguard;

import com.quavavo.listeners.DoSignListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

public class SignResponseListener implements OnResponseListener {
    public final RewardManager2 manager;
    public final DoSignListener listener;

    public SignResponseListener(RewardManager2 manager, DoSignListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override // com.lorsalin.coin.sdk.listeners.OnResponseListener
    public void onResponse(Object result) {
        // A non-Boolean result throws ClassCastException, while null passes through as null.
        Boolean flag = (Boolean) result;
        // The refresh is requested before the listener is told.
        this.manager.querySignTasks();
        listener.onResult(flag);
    }

    @Override // com.lorsalin.coin.sdk.listeners.OnResponseListener
    public void onError(Message message) {
    }

    @Override // com.lorsalin.coin.sdk.listeners.OnResponseListener
    public void onResponseBody(String response) {
    }

}
