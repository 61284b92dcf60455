/*
 * One-method callback that receives a TouchEvent result.
 */
package com.lorsalin.coin.sdk;

public interface ResultCallback {
    void onResult(TouchEvent event);
}
