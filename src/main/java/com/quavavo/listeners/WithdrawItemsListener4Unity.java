package com.quavavo.listeners;

/**
 * Hands Unity the raw withdrawal items body.
 */
public interface WithdrawItemsListener4Unity {
    void onCallback(String body);
}
