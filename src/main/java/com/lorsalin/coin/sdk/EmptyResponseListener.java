/*
 * A ResponseListener that drops both results and errors, for callers that need no response
 * handling.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

public class EmptyResponseListener implements ResponseListener {
    @Override
    public void onResponseResult(Object data) {
    }

    @Override
    public void onError(Message error) {
    }
}
