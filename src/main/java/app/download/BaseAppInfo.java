/*
 * Collects facts about one installed package as strings, alongside the host app's own package
 * name. The package constructor looks up PackageInfo once, then fills each field in turn from that
 * info or through AppInfoUtils and ApkReader. packageInfo and packageManager must therefore be set
 * before loadAppName, isSystemApp or getInstallerPackage run. The other two constructors skip the
 * lookup, leaving package data null or copied from another instance.
 */
package app.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BaseAppInfo {
    public static final String TAG = "stat.BaseAppInfo";

    public String packageName;

    public String appName;

    public String versionName;

    public String versionCode;

    public String firstInstallTime;

    public String lastUpdateTime;

    public String channel;

    public String hostPackage;

    public String installer;

    public String signature;

    public String systemApp;

    /**
     * Set only by the package constructor; the channel-only and copy constructors leave it and
     * packageInfo null.
     */
    public PackageManager packageManager;

    public PackageInfo packageInfo;

    public BaseAppInfo(
            String pkgName,
            Context context,
            String channel
    ) {
        packageName = pkgName;
        this.channel = channel;
        hostPackage = context.getPackageName();
        packageManager = context.getPackageManager();
        try {
            // If the package is missing this throws, every later assignment in the block is
            // skipped, and those fields stay null.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            appName = loadAppName();
            versionName = AppInfoUtils.getVersionName(context, packageName);
            // ApkReader returns -1 on any lookup failure, so this field can hold the string "-1".
            versionCode = String.valueOf(ApkReader.getVersionCode(context, packageName));
            firstInstallTime = String.valueOf(AppInfoUtils.getLongField(packageInfo, "firstInstallTime"));
            lastUpdateTime = String.valueOf(AppInfoUtils.getLongField(packageInfo, "lastUpdateTime"));
            installer = getInstallerPackage(packageName);
            signature = AppInfoUtils.getSignatureHash(context, packageName);
            systemApp = isSystemApp(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            if (StatConfig.debug) {
            }
        } catch (Error err) {
            if (StatConfig.debug) {
            }
        }
    }

    public final String loadAppName() {
        // Dereferences packageInfo, so this only works after the package constructor has found the
        // package.
        CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
        return label.toString();
    }

    public final String isSystemApp(String packageName) {
        int flags = packageInfo.applicationInfo.flags;
        // Masks the system bit of the application flags and compares it with 1; the packageName
        // argument is not consulted.
        boolean isSystem = (flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        return String.valueOf(isSystem);
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getInstaller() {
        return installer;
    }

    public String getSystemApp() {
        return systemApp;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public String getSignature() {
        return signature;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public final String getInstallerPackage(String packageName) {
        return packageManager.getInstallerPackageName(packageName);
    }

    public String getChannel() {
        return channel;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = String.valueOf(lastUpdateTime);
    }

    /**
     * Records only the channel and host package; package fields stay null until assigned directly.
     */
    public BaseAppInfo(
            Context context,
            String channel
    ) {
        this.channel = channel;
        hostPackage = context.getPackageName();
    }

    /**
     * Copies the string fields only; packageManager and packageInfo are not carried over.
     */
    public BaseAppInfo(BaseAppInfo other) {
        packageName = other.packageName;
        appName = other.appName;
        versionName = other.versionName;
        versionCode = other.versionCode;
        firstInstallTime = other.firstInstallTime;
        lastUpdateTime = other.lastUpdateTime;
        channel = other.channel;
        hostPackage = other.hostPackage;
        installer = other.installer;
        signature = other.signature;
        systemApp = other.systemApp;
    }
}
