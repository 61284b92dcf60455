package com.quavavo.listeners;

/**
 * Told when a fullscreen video flow has ended, closed or failed.
 */
public interface FlowCompleteListener {
    void onFlowComplete();
}
