package com.galvotor.proguard;

import android.graphics.drawable.Drawable;

/**
 * An APK file found on the device: its label, package, icon, path, md5 and download URL.
 */
public class ApkInfo {
    public String name;
    public String packageName;
    public Drawable icon;
    public String path;
    public String md5;
    public String url;

    public ApkInfo(String name, String packageName, Drawable icon, String path, String md5, String url) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.path = path;
        this.md5 = md5;
        this.url = url;
    }
}
