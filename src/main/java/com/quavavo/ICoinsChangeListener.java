/*
 * Callback receiving a coin change described as a JSON string.
 */
package com.quavavo;

public interface ICoinsChangeListener {
    void onCoinsChange(String json);
}
