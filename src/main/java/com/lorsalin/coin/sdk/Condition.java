package com.lorsalin.coin.sdk;

/**
 * A switch that is on or off.
 */
public interface Condition {
    boolean isEnabled();
}
