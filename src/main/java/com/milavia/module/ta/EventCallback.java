package com.milavia.module.ta;

/**
 * Receives named ad events from ComponentRegistry, registered under an item's eventKey.
 */
public interface EventCallback {
    void onEvent(String event);
}
