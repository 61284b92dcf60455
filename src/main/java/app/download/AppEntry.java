/*
 * Holds one app's label, package name, version name and icon as a plain mutable record. The public
 * fields are also reachable through getters and setters, which store and return values as given,
 * with no validation, copying or null checks.
 */
package app.download;

import android.graphics.drawable.Drawable;

public class AppEntry {
    public String label;
    public String packageName;
    public String versionName;
    public Drawable icon;

    public String getVersionName() {
        return this.versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getLabel() {
        return this.label;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

}
