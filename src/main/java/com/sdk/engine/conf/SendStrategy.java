package com.sdk.engine.conf;

import com.sdk.engine.core.EngineContext;

import java.io.File;
import java.util.List;

/** Decides which log files a send takes, and hears what was sent. */
public abstract class SendStrategy {
    /** Bytes of mobile data that log uploads may use in one day. */
    private static final long DAILY_LIMIT = 1024 * 1024L;

    private final EngineContext context;

    protected SendStrategy(EngineContext context) {
        this.context = context;
    }

    public final EngineContext getContext() {
        return context;
    }

    public long getDailyLimit() {
        return DAILY_LIMIT;
    }

    public abstract boolean isValidFile(File file);

    /** The files to send, each costing its length plus one header. */
    public abstract List selectFiles(List files, long headerLength);

    public abstract void onFileSent(File file, long headerLength);

    public abstract void onFilesSent(List files, long headerLength);

    /** The send ended with something sent: batches of files, or only the heart beat. */
    public void onSendComplete(boolean heartBeatOnly) {
    }
}
