package com.sdk.engine.conf;

import com.sdk.engine.conf.header.LogReport;

/** Told when a log send ends; the report is null when nothing could be sent (no network, no URL). */
public interface SendCallback {
    void onSendFinished(LogReport report);
}
