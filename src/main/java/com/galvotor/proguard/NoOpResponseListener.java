/*
 * A response listener whose three callbacks all do nothing; the RewardManager2 passed to the
 * constructor is not stored.
 */
package com.galvotor.proguard;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;

public class NoOpResponseListener implements OnResponseListener {
  public NoOpResponseListener(RewardManager2 handler) {}

  @Override
  public void onResponse(Object response) {
  }

  @Override
  public void onError(Message msg) {
  }

  @Override
  public void onResponseBody(String response) {
  }
}
