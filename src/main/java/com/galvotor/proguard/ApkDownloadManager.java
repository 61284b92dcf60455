/*
 * Downloads APK files through the Aria library, reports their progress to per-URL callbacks, and
 * opens or installs the result. download stores the caller's IntCallback under the item URL and
 * creates an Aria task unless that URL is already in downloadingKeys. Aria then calls
 * onTaskRunning, onTaskComplete and onTaskFail on this registered listener. Those methods look the
 * callback up by task.getKey(), forward a percent, and add or drop the URL in downloadingKeys.
 * getDownloadItems builds items from a JSON list in preferences, and startOrInstall launches or
 * installs one of them.
 */
package com.galvotor.proguard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.core.task.ITask;
import com.logevent.ga.GameAnalyticsWrapper;
import com.lorsalin.coin.sdk.LuckyCoinSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloadManager implements DownloadTaskListener {

    /**
     * Read when the class loads, as is downloadDir, so AppUtils.appContext must already be set
     * before the class is first used; startOrInstall passes this authority to
     * FileProvider.getUriForFile.
     */
    public final static String fileProviderAuthority = AppUtils.appContext.getPackageName() + ".DLFileProvider";
    public final static String downloadDir = AppUtils.appContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "dl";

    public static ApkDownloadManager instance;

    public ApkDownloadManager() {
        // Aria hands a task's events only to the objects registered with it, and writes only into
        // a folder that exists.
        Aria.download(this).register();
        new File(downloadDir).mkdirs();
    }

    /**
     * Set by checkSwitch once both preference gates pass; after that checkSwitch returns at once.
     */
    public volatile boolean started;

    /**
     * Progress listener per download URL; download puts a new entry on each call, so a second call
     * for the same URL replaces the first listener.
     */
    public Map<String, IntCallback> callbacks = new HashMap<>();

    public ArrayList<DownloadItem> items = new ArrayList<>();

    /**
     * URLs that have sent a running event and not yet completed or failed; download skips creating
     * a task for any URL listed here.
     */
    public ArrayList<String> downloadingKeys = new ArrayList<>();

    /**
     * Lazily creates the shared instance under a class lock; the first call also registers it with
     * Aria and makes the download folder.
     */
    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Launches the package if it is installed, otherwise opens the system installer on
     * downloadItem.filePath; any failure in the install branch is swallowed.
     */
    public void startOrInstall(DownloadItem downloadItem) {
        if (downloadItem == null || TextUtils.isEmpty(downloadItem.packageName)) {
            return;
        }

        HashMap event = new HashMap<>();
        event.put("pkg", downloadItem.packageName);

        GameAnalyticsWrapper.customerEvent("game_dl_item_start", event);

        PackageManager pm = AppUtils.appContext.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(downloadItem.packageName);

        HashMap<String, Object> event2 = new HashMap<>();
        // A null launch intent means the package has no launchable activity on this device, which
        // is taken as not installed, so the install branch runs.
        if (intent != null) {
            event2.put("state", 1);
            LuckyCoinSdk.getInstance().report("game_DLApkClicked", event2);
            AppUtils.appContext.startActivity(intent);
        } else {
            event2.put("state", -1);
            LuckyCoinSdk.getInstance().report("game_DLApkClicked", event2);
            try {
                File file = new File(downloadItem.filePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //Android 7.0系统用FileProvider生成uri
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = FileProvider.getUriForFile(AppUtils.appContext, fileProviderAuthority, file);

                    intent1.setDataAndType(uri, "application/vnd.android.package-archive");
                    AppUtils.appContext.startActivity(intent1);
                } else {
                    //Android 7.0以前传统方法，生成uri进行安装
                    Uri uri = Uri.fromFile(file);
                    Intent installIntent = new Intent();
                    // Before API 24 the installer activity is named directly and given the plain
                    // file URI.
                    installIntent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
                    installIntent.setData(uri);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtils.appContext.startActivity(installIntent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets started only when key_dl_switch is at least 1 and key_dl is true; e.g. a switch of 0 or
     * a false flag leaves started unchanged, so a later call checks again.
     */
    public void checkSwitch() {
        if (started) {
            return;
        }

        int switcher = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_dl_switch", 0);
        if (switcher < 1) {
            return;
        }

        boolean horse = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getBoolean("key_dl", false);
        if (!horse) {
            return;
        }

        started = true;
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
    }

    @Override
    public void onPre(DownloadTask task) {
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        // Completion always reports 100 to the URL's listener, whatever the last running percent
        // was.
        IntCallback cb = callbacks.get(task.getKey());
        if (cb != null) {
            cb.onResult(100);
        }

        LuckyCoinSdk.getInstance().report("game_apkDownloadComplete", null);
        // Dropping the key lets a later download call for the same URL create a new task.
        if (downloadingKeys.contains(task.getKey())) {
            downloadingKeys.remove(task.getKey());
        }
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        if (task != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The failing task's key, its URL, is sent as the error text; the exception itself is
            // not reported.
            hashMap.put("errMsg", task.getKey());
            LuckyCoinSdk.getInstance().report("game_apkDownloadFail", hashMap);
            if (downloadingKeys.contains(task.getKey())) {
                downloadingKeys.remove(task.getKey());
            }
        }
    }

    @Override
    public void onTaskPre(DownloadTask task) {
    }

    @Override
    public void onTaskResume(DownloadTask task) {
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        IntCallback cb = callbacks.get(task.getKey());
        if (cb != null) {
            cb.onResult(task.getPercent());
        }

        // A URL counts as downloading only from its first running event, so download calls made
        // before that event are not yet blocked.
        if (!downloadingKeys.contains(task.getKey())) {
            downloadingKeys.add(task.getKey());
        }
    }

    @Override
    public void onTaskStart(DownloadTask task) {
    }

    @Override
    public void onTaskStop(DownloadTask task) {
    }

    @Override
    public void onWait(DownloadTask task) {
    }

    public void download(DownloadItem downloadItem, IntCallback cb) {
        if (downloadItem == null || TextUtils.isEmpty(downloadItem.url)) {
            return;
        }

        String url = downloadItem.url;

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Stored before the downloading check so a repeat call for a running URL still switches
        // progress updates to the new listener.
        callbacks.put(url, cb);

        if (downloadingKeys.contains(downloadItem.url)) {
            return;
        }

        try {

            // Aria saves to downloadItem.filePath; if task creation throws, the error is dropped
            // and the listener gets no events.
            Aria.download(this)
                    .load(url)
                    .setFilePath(downloadItem.filePath)
                    .create();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns an empty list when no config is stored; otherwise one item per config entry except
     * this app's own package, in config order.
     */
    public ArrayList<DownloadItem> getDownloadItems() {
        ArrayList<DownloadItem> downloadItems = new ArrayList<>();
        // fetch local
        String jsonArray = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_dl_config", "");

        if (TextUtils.isEmpty(jsonArray)) {
            return downloadItems;
        }

        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String name = item.optString("name");
                String pkg = item.optString("pkgName");

                if (pkg.equals(AppUtils.appContext.getPackageName())) {
                    continue;
                }

                // Both URLs are derived from the package name alone; e.g. pkg a.b gives a path
                // ending a.b/dl/a.b.apk and a logo ending a.b/landing/a.b.png.
                String url = "https://download.gamehub.example/" + pkg + "/dl/" + pkg + ".apk";
                String logoUrl = "https://download.gamehub.example/" + pkg + "/landing/" + pkg + ".png";
                String desc = item.optString("desc", "红包多多，快速提现");
                String reward = item.optString("reward");

                // Takes the text after the last separator, e.g. a.b.apk, and places it in
                // downloadDir; File.separator is a slash on Android, matching the URL.
                String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
                String dirPath = downloadDir + File.separator + fileName;
                // State 1 means installed, -1 means the APK file exists but the app is not
                // installed, -2 means neither; installed is checked first.
                int state;
                if (AppUtils.isAppInstalled(pkg)) {
                    state = 1;
                } else if (new File(dirPath).exists()) {
                    state = -1;
                } else {
                    state = -2;
                }

                DownloadItem downloadItem = new DownloadItem(name, pkg, url, logoUrl, dirPath, desc, reward, state);
                downloadItems.add(downloadItem);
            }
        } catch (JSONException e) {
            // A parse error ends the loop, and the items built before it are still returned.
            e.getMessage();
        }

        return downloadItems;
    }
}
