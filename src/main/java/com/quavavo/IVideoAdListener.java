/*
 * Video ad lifecycle callbacks: start, success, and close or error with data.
 */
package com.quavavo;

public interface IVideoAdListener {
    void onStart();

    void onClose(String data);

    void onSuccess();

    void onError(String data);
}
