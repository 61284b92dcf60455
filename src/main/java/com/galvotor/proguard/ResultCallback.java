/*
 * Reports either a failure code and message or a success payload passed as a string.
 */
package com.galvotor.proguard;

public interface ResultCallback {
    void onFailure(int code, String msg);

    void onSuccess(String data);
}
