package com.sdk.engine.conf.header;

/** A failed log send, with the report it ended. */
public final class LogReportEvent {
    private long timestamp;
    private Throwable exception;
    private String metaInfo;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }
}
