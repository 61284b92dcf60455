package com.quavavo.listeners;

/**
 * Tells Unity whether a sign-in went through.
 */
public interface DoSignListener {
    void onResult(Boolean signed);
}
