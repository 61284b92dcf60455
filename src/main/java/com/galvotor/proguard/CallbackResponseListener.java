/*
 * Adapts a response listener for RewardManager2. Errors go to the handler's handleError, the raw
 * response body string goes to the callback, and the object form of onResponse does nothing.
 */
package com.galvotor.proguard;

import com.quavavo.listeners.IOneStrParamListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

public class CallbackResponseListener implements OnResponseListener {

  public final RewardManager2 handler;
  public final IOneStrParamListener callback;

  public CallbackResponseListener(RewardManager2 handler, IOneStrParamListener callback) {
    this.handler = handler;
    this.callback = callback;
  }


  @Override
  public void onError(Message msg) {
    this.handler.handleError(msg);
  }

  @Override
  public void onResponse(Object response) {
  }

  @Override
  public void onResponseBody(String response) {
    this.callback.onCallback(response);
  }
}
