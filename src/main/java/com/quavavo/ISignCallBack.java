/*
 * Reports a sign operation as plain success or failure, without data.
 */
package com.quavavo;

public interface ISignCallBack {

    void onSuccess();

    void onFail();

}
