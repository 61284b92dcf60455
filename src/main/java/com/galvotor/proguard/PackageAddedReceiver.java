/*
 * Records which newly added or replaced packages were installed from an ad-channel download. On a
 * package broadcast it reads the package name and stops if that name is already recorded. It
 * accepts the package outright when it matches the download channel's expected package. Otherwise
 * it searches the Pangle downloader database, then the gdt, ks, sig and bd channels through the
 * InstallChannelManager. Only a hit is appended to the '#'-separated key_inst_packages preference.
 */
package com.galvotor.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.net.URI;

/**
 * 系统广播监听
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    /**
     * 渠道下载管理
     */
    public final InstallChannelManager downloadManager;


    /**
     * The manager supplies the expected download, the per-channel configs and the channel lookups
     * used in onReceive.
     */
    public PackageAddedReceiver(InstallChannelManager channelDownloadManager) {
        this.downloadManager = channelDownloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        com.galvotor.proguard.ApkInfo apkInfo = null;
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            SharedPreferences preferences = com.galvotor.proguard.PackagePrefs.getInstance(AppUtils.appContext).getPrefs();
            // With a default of 1, tracking stays on unless key_inst_s has been stored as 0 or
            // below.
            int state = preferences.getInt("key_inst_s", 1);
            if (state >= 1) {
                // The data string has the form package:com.example.app, so the scheme-specific
                // part is the bare package name.
                String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
                com.galvotor.proguard.ApkDownloadManager.getInstance();
                TextUtils.isEmpty(packageName);
                String installedPackages = com.galvotor.proguard.PackagePrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_inst_packages", "");
                // contains is a substring test on the stored string, so a listed package, or any
                // name appearing inside a listed one, returns early without being recorded again.
                if (installedPackages.contains(packageName)) {
                    return;
                }
                com.galvotor.proguard.ApkInfo mInstallChannel = downloadManager.downloadChannel;
                // 如果 当前安装 的 包名 和 预计下载的包名一致，则表示用户正常下载
                if (mInstallChannel == null || !mInstallChannel.packageName.equals(packageName)) {
                    // 先从穿山甲下载器的数据库中查找已下载的 apk
                    SQLiteDatabase database = AppUtils.appContext.openOrCreateDatabase("pangle_com.byted.pangle_downloader.db", 0, null);
                    Cursor cursor = null;
                    try {
                        // Rows are ordered by realDownloadTime descending, so the most recent
                        // matching file is tried first.
                        cursor = database.rawQuery(String.format("SELECT %s, %s, %s, %s, %s FROM %s ORDER BY %s DESC",
                                "savePath", "name", "curBytes", "totalBytes", "packageName",
                                "downloader", "realDownloadTime"), null);
                        while (cursor != null && cursor.moveToNext()) {
                            String savePath = cursor.getString(0);
                            String fileName = cursor.getString(1);
                            String apkPackageName = cursor.getString(4);
                            if (!TextUtils.isEmpty(fileName) && apkPackageName.equals(packageName)) {
                                com.galvotor.proguard.ApkInfo found = AppUtils.getApkInfo(savePath + File.separator + fileName,
                                        downloadManager.channelConfigs.get("csj"), "csj");
                                // A row only counts if its file parses into an ApkInfo with an
                                // icon; otherwise scanning continues with older rows.
                                if (found != null && found.icon != null) {
                                    apkInfo = found;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 读取失败时继续查找其他渠道
                    } finally {
                        // Closes the cursor whether the loop broke, finished or threw.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    // Channels are tried in a fixed order, gdt, ks, sig, then bd, stopping at the
                    // first that returns an ApkInfo.
                    if (apkInfo == null) {
                        apkInfo = downloadManager.findApkForChannel("gdt", packageName);//未找到，则找 gdt 的 apk
                        if (apkInfo == null) {
                            apkInfo = downloadManager.findApkForChannel("ks", packageName);//未找到，则找 ks 的 apk
                            if (apkInfo == null) {
                                apkInfo = downloadManager.findApkForChannel("sig", packageName);//未找到，则找 sig 的 apk
                                if (apkInfo == null) {
                                    apkInfo = downloadManager.findApkForChannel("bd", packageName);//未找到，则找 bd 的 apk
                                }
                            }
                        }
                    }

                    if (apkInfo != null) {
                        // Entries are joined with '#', so an empty store plus com.a gives
                        // "#com.a", and adding com.b then gives "#com.a#com.b".
                        installedPackages += "#" + packageName;
                        com.galvotor.proguard.PackagePrefs packagePrefs = com.galvotor.proguard.PackagePrefs.getInstance(AppUtils.appContext);
                        SharedPreferences.Editor editor = packagePrefs.getPrefs().edit();
                        editor.putString("key_inst_packages", installedPackages);
                        EditorUtils.apply(editor);
                    }
                } else {
                    // The package matches the expected download, so it is recorded without
                    // searching any channel.
                    installedPackages += "#" + packageName;
                    com.galvotor.proguard.PackagePrefs packagePrefs = com.galvotor.proguard.PackagePrefs.getInstance(AppUtils.appContext);
                    SharedPreferences.Editor editor = packagePrefs.getPrefs().edit();
                    editor.putString("key_inst_packages", installedPackages);
                    EditorUtils.apply(editor);
                }
            }
        }
    }


}
