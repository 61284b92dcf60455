package com.quavavo.listeners;

/**
 * Unity's plain notices by code: 4 = the "1000" entrance closed, 5 = the CSJ ad SDK started.
 */
public interface NoParamCallback {
    void onCallback(int code);
}
