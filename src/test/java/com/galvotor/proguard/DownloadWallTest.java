package com.galvotor.proguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.GlueTesting;
import com.galvotor.SafeActivity;
import com.galvotor.common.tough.R;
import com.galvotor.stump.PkxAudience;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * J24 and Q8, the download wall. ApkDownloadManager keeps its folder from the process's first
 * context, so this test runs in a process of its own (a sandbox of its own configuration).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galvotor.proguard")
public class DownloadWallTest {

    /** The wall lists the games; a tap downloads one, and a downloaded one opens the installer on its file. */
    @Test
    public void downloadWallDownloadsAndOpensTheInstaller() throws Exception {
        Application app = GlueTesting.newProcess();
        PkxAudience.initAfter(app);
        String authority = app.getPackageName() + ".DLFileProvider";
        PrefsStringWriter.write(AppPrefs.getInstance(app), "key_dl_config", new JSONArray()
                .put(new JSONObject().put("name", "Game").put("pkgName", "com.example.game").put("reward", "1元"))
                .put(new JSONObject().put("name", "Ready").put("pkgName", "com.example.ready")).toString());
        File ready = new File(ApkDownloadManager.getInstance().downloadDir, "com.example.ready.apk");
        try (FileOutputStream out = new FileOutputStream(ready)) {
            out.write("PK".getBytes());
        }
        Activity unity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        new BaseDialog(unity).show();
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.dl_apks);
        View game = list.getChildAt(0);
        assertEquals("Game", ((TextView) game.findViewById(R.id.item_name)).getText().toString());
        assertEquals("点击下载", ((TextView) game.findViewById(R.id.text_progress)).getText().toString());
        game.findViewById(R.id.text_progress).performClick();
        GlueTesting.await(() -> !StandInServer.received("download.gamehub.example/com.example.game/dl/com.example.game.apk").isEmpty());

        TextView install = list.getChildAt(1).findViewById(R.id.text_progress);
        assertEquals("安装试玩", install.getText().toString());
        install.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://" + authority + "/dl/com.example.ready.apk", intent.getData().toString());
        try (Cursor file = app.getContentResolver().query(intent.getData(), null, null, null, null)) {
            file.moveToFirst();
            assertEquals("com.example.ready.apk", file.getString(0));
            assertEquals(2, file.getLong(1));
        }
    }
}
