/*
 * Full-screen dialog that lists ApkDownloadManager's download items in a RecyclerView and reports
 * a show event each time it attaches to a window. Touching outside does not close it; only the
 * close image dismisses it. On detach it empties the manager's shared callbacks list.
 */
package com.galvotor.proguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.report.sdk.FunReportSdk;
import com.quavavo.apk.view.adapter.DLApkItemAdapter;
import com.logevent.ga.GameAnalyticsWrapper;
import com.galvotor.common.tough.R;

import java.util.ArrayList;

public class BaseDialog extends Dialog {


    public BaseDialog(Context context) {
        super(context, R.style.InstallDialog);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sent to both GameAnalytics and FunReportSdk on every attach, so re-showing the dialog
        // counts again.
        GameAnalyticsWrapper.customerEvent("game_dl_dialog_show");
        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("game_dl_dialog_show");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog);
        // Set after setContentView so the inflated layout fills the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        ImageView closeImage = findViewById(R.id.dl_close);
        closeImage.setOnClickListener(new DismissClickListener(this));
        ArrayList<DownloadItem> downloadItems = ApkDownloadManager.getInstance().getDownloadItems();
        RecyclerView recyclerView = findViewById(R.id.dl_apks);
        // Uses the application context rather than the dialog's context for the layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.appContext));
        recyclerView.setAdapter(new DLApkItemAdapter(downloadItems));
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the entire shared list, including callbacks that other code registered.
        ApkDownloadManager.getInstance().callbacks.clear();
    }


}
