package com.galvotor.proguard;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Install attribution: which ad network the user last clicked, where each network keeps the APKs
 * it downloads (prefs key_inst_channels, a JSON object of channel to folder, from the config
 * sync), and the receiver that records installs of APKs found there.
 */
public class InstallChannelManager {

    public static InstallChannelManager instance;

    /** The placement last clicked. */
    public String currentChannel;
    /** The APK whose download the app itself started, if any. */
    public ApkInfo downloadChannel;
    /** Download folder of each ad network. */
    public Map<String, String> channelConfigs = new HashMap<>();

    public static synchronized InstallChannelManager getInstance() {
        if (instance == null) {
            instance = new InstallChannelManager();
        }
        return instance;
    }

    /** Reads the networks' folders and starts listening for installs. */
    public void register(Context context) {
        String channels = PackagePrefs.getInstance(context).getPrefs().getString("key_inst_channels", "");
        if (!TextUtils.isEmpty(channels)) {
            try {
                JSONObject json = new JSONObject(channels);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String channel = it.next();
                    channelConfigs.put(channel, json.optString(channel));
                }
            } catch (Exception e) {
                // a malformed list leaves the folders unknown
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");
        context.registerReceiver(new PackageAddedReceiver(this), filter);
    }

    /** The APK of the given package in the given network's download folder, or null. */
    public ApkInfo findApkForChannel(String channel, String packageName) {
        String folder = channelConfigs.get(channel);
        File[] files = TextUtils.isEmpty(folder) ? null : new File(folder).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().endsWith(".apk")) {
                ApkInfo info = AppUtils.getApkInfo(file.getPath(), null, channel);
                if (info != null && packageName.equals(info.packageName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
