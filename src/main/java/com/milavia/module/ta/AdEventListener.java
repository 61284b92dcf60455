/*
 * Marker type for ad event sinks; code casts it to InterstitialLoader.AdEvents.
 */
package com.milavia.module.ta;

public interface AdEventListener {
}
