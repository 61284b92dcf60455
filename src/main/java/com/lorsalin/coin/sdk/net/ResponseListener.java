/*
 * Receives a CommonRequest outcome on the main thread: result or error.
 */
package com.lorsalin.coin.sdk.net;

public interface ResponseListener {
    void onResponseResult(Object object);

    void onError(Message message);
}
