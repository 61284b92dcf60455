/*
 * Holds a name, package name, version code and URL for one app; the constructor accepts
 * lastUpdateTime but does not store it.
 */
package com.galvotor.proguard;

public class AppInfo {
    public String name;
    public String packageName;
    public int versionCode;
    public String url;

    public AppInfo(String name, String packageName, int versionCode, int lastUpdateTime, String url) {
        this.name = name;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.url = url;
    }
}
