package com.quavavo.apk.view.adapter;

import com.galvotor.proguard.ApkDownloadManager;
import com.galvotor.proguard.IntCallback;

/**
 * Forwards download progress to the row that started the download while it still shows that item.
 * It assumes progress values fit the bar's 0 to 100 range.
 */
public class DownloadProgressListener implements IntCallback {

    public final DownloadClickListener owner;

    public DownloadProgressListener(DownloadClickListener downloadClickListener) {
        owner = downloadClickListener;
    }

    @Override
    public void onResult(int value) {
        boolean bound = owner.holder.shows(owner.info);
        if (bound) {
            owner.holder.mProgress.setProgress(value);
        }
        // Values of 100 or above switch the label and hand off to install. The manager decides
        // whether to install or launch.
        if (value >= 100) {
            if (bound) {
                owner.holder.mTextProgress.setText("安装试玩");
            }
            ApkDownloadManager.getInstance().startOrInstall(owner.info);
        }
    }
}
