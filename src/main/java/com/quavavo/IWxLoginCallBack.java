/*
 * Receives the WeChat auth code on success, or an error message.
 */
package com.quavavo;

public interface IWxLoginCallBack {
    void onSuccess(String code);

    void onError(String error);
}
