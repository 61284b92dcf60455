package com.milavia.module.gm;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/** The download listener set on GroMore ads; passes each event on to an outer one when given. */
public class DownloadListenerAdapter implements TTAppDownloadListener {
    public final TTAppDownloadListener outer;

    public DownloadListenerAdapter(TTAppDownloadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (outer != null) {
            outer.onDownloadFinished(totalBytes, fileName, appName);
        }
    }
}
