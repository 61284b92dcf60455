package com.galvotor.proguard;

/**
 * One game of the download wall. The download list reads some values under a second name:
 * pkg = packageName, key = url (Aria's task key), iconUrl = the logo URL, status = state.
 */
public class ApkInfo2 {
    public String name;
    public String packageName;
    public String pkg;
    public String url;
    public String key;
    public String iconUrl;
    public String filePath;
    public String desc;
    public String reward;
    public int status;

    public ApkInfo2(String name, String pkg, String url, String logoUrl, String filePath, String desc, String reward, int state) {
        this.name = name;
        this.packageName = this.pkg = pkg;
        this.url = this.key = url;
        this.iconUrl = logoUrl;
        this.filePath = filePath;
        this.desc = desc;
        this.reward = reward;
        this.status = state;
    }
}
