package app.download;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own label and version name.
 */
public class AppInfo {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        return AppInfoUtils.getVersionName(context, context.getPackageName());
    }
}
