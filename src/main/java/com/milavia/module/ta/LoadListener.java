/*
 * Marker type for load results; BidLoader casts each one to LoadCallback.
 */
package com.milavia.module.ta;

public interface LoadListener {
}
