package com.quavavo.listeners;

/**
 * Hands Unity one raw JSON body.
 */
public interface IOneStrParamListener {
    void onCallback(String body);
}
