/*
 * Reports success with two long amounts, or failure with a message.
 */
package com.quavavo;

public interface IWxtxCallBack {
    void onSuccess(long num, long needAmout);

    void onFail(String msg);
}
