package com.sdk.engine.conf;

import android.text.TextUtils;

import com.sdk.engine.core.EngineContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Where the engine's logs go: files under filesDir/sdk_logs, uploaded to the conf's
 * "log.cloud.url", each upload led by the header lines given so far.
 */
public final class LogConfig {
    private final EngineContext context;
    private final List<String> headerLines = new ArrayList<>();

    public LogConfig(EngineContext context) {
        this.context = context;
    }

    public EngineContext getContext() {
        return context;
    }

    /** The key of the extend (public) log files. */
    public String getExtendName() {
        return "extend";
    }

    public String getDefaultName() {
        return "sdk";
    }

    public String getLogDir() {
        return new File(context.getAndroidContext().getFilesDir(), "sdk_logs").getPath();
    }

    /** The log server's URL; null when the conf has none. */
    public String getLogName() {
        Object url = context.getConfig().get("log.cloud.url");
        return url instanceof String ? (String) url : null;
    }

    public synchronized String getHeader() {
        return TextUtils.join("\n", headerLines);
    }

    /** Adds a header line, or replaces the one of the same kind (the text up to its first ';'). */
    public synchronized void putHeader(String line) {
        String kind = line.substring(0, line.indexOf(';') + 1);
        for (Iterator<String> it = headerLines.iterator(); it.hasNext(); ) {
            if (it.next().startsWith(kind)) {
                it.remove();
            }
        }
        headerLines.add(line);
    }

    /** 0: the file manager's default. */
    public int getMaxFileCount() {
        return 0;
    }

    /** None: the sender takes the daily quota policy. */
    public SendStrategy getStrategy() {
        return null;
    }
}
