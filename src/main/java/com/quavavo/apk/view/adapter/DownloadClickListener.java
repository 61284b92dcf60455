package com.quavavo.apk.view.adapter;

import android.view.View;

import com.logevent.ga.GameAnalyticsWrapper;
import com.galvotor.proguard.ApkDownloadManager;
import com.galvotor.proguard.DownloadItem;

import java.util.HashMap;

/**
 * Starts a download for one row and logs the click with the package name.
 */
public class DownloadClickListener implements View.OnClickListener {

    public final DownloadItem info;
    public final DLApkItemAdapter.MyViewHolder holder;

    /**
     * The adapter parameter is accepted but never stored.
     */
    public DownloadClickListener(DLApkItemAdapter dlApkItemAdapter, DownloadItem info, DLApkItemAdapter.MyViewHolder holder) {
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        HashMap<String, Object> p = new HashMap<>();
        p.put("pkg", info.packageName);
        GameAnalyticsWrapper.customerEvent("game_dl_item_click", p);

        // Clearing the background and showing the downloading text right away gives feedback
        // before the first progress callback arrives.
        holder.mTextProgress.setBackground(null);
        holder.mTextProgress.setText("下载中...");
        // Progress goes through a listener that holds this object, so it updates the holder
        // captured at click time while that holder still shows this item.
        ApkDownloadManager.getInstance().download(info, new DownloadProgressListener(this));
    }

}
