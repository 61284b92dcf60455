package com.galvotor.proguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.GlueTesting;
import com.galvotor.SafeActivity;
import com.galvotor.common.tough.R;
import com.galvotor.stump.PkxAudience;
import com.quavavo.MoneyAdsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * The download wall. ApkDownloadManager keeps its folder from the process's first
 * context, so this test runs in a process of its own (a sandbox of its own configuration).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galvotor.proguard")
public class DownloadWallTest {

    /** The wall lists the games; a tap downloads one through Aria, and the installer opens on its file. */
    @Test
    public void downloadWallDownloadsAndOpensTheInstaller() throws Exception {
        Application app = GlueTesting.newProcess();
        PkxAudience.initAfter(app);
        PrefsStringWriter.write(AppPrefs.getInstance(app), "key_dl_config", new JSONArray()
                .put(new JSONObject().put("name", "Game").put("pkgName", "com.example.game").put("reward", "1元")).toString());
        Robolectric.buildActivity(SafeActivity.class).setup();
        MoneyAdsManager.getInstance().showDownloadDialog();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.dl_apks);
        View game = list.getChildAt(0);
        assertEquals("Game", ((TextView) game.findViewById(R.id.item_name)).getText().toString());
        TextView progress = game.findViewById(R.id.text_progress);
        assertEquals("点击下载", progress.getText().toString());
        progress.performClick();
        GlueTesting.await(() -> "安装试玩".equals(progress.getText().toString()));

        try (ZipFile apk = new ZipFile(new File(ApkDownloadManager.getInstance().downloadDir, "com.example.game.apk"))) {
            assertEquals("com.example.game", new String(apk.getInputStream(apk.getEntry("package")).readAllBytes()));
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://" + app.getPackageName() + ".DLFileProvider/dl/com.example.game.apk", intent.getData().toString());
    }
}
