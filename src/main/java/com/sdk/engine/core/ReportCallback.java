package com.sdk.engine.core;

/** Told when the work that a report describes is complete. */
public interface ReportCallback {
    void onComplete();
}
