/*
 * Contract for starting a bid load and firing tracking URLs with price or touch values substituted
 * in.
 */
package com.milavia.module.ta;

public interface AdTracker {

    boolean requestLoad(PidInfo info, LoadListener listener);

    void notifyPrice(String url, double price);

    void notifyEvent(String url, long w, long h, float downX, float downY, float upX, float upY, double price);
}
