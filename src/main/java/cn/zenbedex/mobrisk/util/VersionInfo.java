/*
 * Lazily reads the app's version name from the package manager and caches it in a volatile field.
 * Double-checked locking means only the first successful lookup sets the value.
 */
package cn.zenbedex.mobrisk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionInfo {
    private volatile static String versionName;

    public static String getVersionName(Context context) {
        if (versionName == null) {
            synchronized (VersionInfo.class) {
                try {
                    // A failure (such as a null context) leaves the name unset, and a later call
                    // tries again.
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (pi != null) {
                        if (versionName == null) {
                            versionName = pi.versionName;
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
        // A null or empty name comes back as an empty string, never null.
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }
}
