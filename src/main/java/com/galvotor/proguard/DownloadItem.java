package com.galvotor.proguard;

/**
 * One game of the download wall: its package, the APK's URL (Aria's task key), the logo URL,
 * where the APK goes, its texts and its state.
 */
public class DownloadItem {
    public String name;
    public String packageName;
    public String url;
    public String iconUrl;
    public String filePath;
    public String desc;
    public String reward;
    public int status;

    public DownloadItem(String name, String pkg, String url, String logoUrl, String filePath, String desc, String reward, int state) {
        this.name = name;
        this.packageName = pkg;
        this.url = url;
        this.iconUrl = logoUrl;
        this.filePath = filePath;
        this.desc = desc;
        this.reward = reward;
        this.status = state;
    }
}
