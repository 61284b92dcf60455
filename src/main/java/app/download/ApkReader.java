package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public class ApkReader {

    /**
     * Retrieve overall information about an application
     * package defined in an application archive file.
     */
    public static PackageInfo getArchiveInfo(Context context,String apkPath){
        // Returns null for an empty path or a file that is missing, not a regular file or
        // unreadable, before the package manager is asked.
        if(TextUtils.isEmpty(apkPath)) return null;
        File apkFile = new File(apkPath);
        if(!apkFile.exists()||!apkFile.isFile()||!apkFile.canRead()){
            return null;
        }
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(apkPath,0);
    }

    /**
     * Returns -1 if the context is null, the package name is empty or the
     * package is not found.
     */
    public static int getVersionCode(Context context, String packageName) {
        // -1 means unknown: the context is null, the name is empty or the package is not
        // installed.
        int version = -1;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return version;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                version = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Returns null if there's some error retrieving the installer package name.
     */
    public static String getInstallerPackageName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        String installer = null;
        try {
            installer = pm.getInstallerPackageName(packageName);
        } catch (Exception ignored) {
        }
        return installer;
    }

}
