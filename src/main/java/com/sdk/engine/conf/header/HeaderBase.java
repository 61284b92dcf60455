package com.sdk.engine.conf.header;

/** One header line of the log uploads, "#KIND;..." */
public abstract class HeaderBase {
    public abstract String getValue();

    /** Now, in milliseconds, as hex. */
    protected String hexTimestamp() {
        return Long.toHexString(System.currentTimeMillis());
    }
}
