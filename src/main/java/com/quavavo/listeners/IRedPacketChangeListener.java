package com.quavavo.listeners;

/**
 * Hands Unity a red-packet reward body.
 */
public interface IRedPacketChangeListener {
    void onRedPacketChange(String json);
}
