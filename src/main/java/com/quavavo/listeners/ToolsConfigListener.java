package com.quavavo.listeners;

/**
 * Hands Unity the tools config that the config sync received.
 */
public interface ToolsConfigListener {
    void onComplete(String json);
}
