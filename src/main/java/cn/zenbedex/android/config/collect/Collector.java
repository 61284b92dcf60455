package cn.zenbedex.android.config.collect;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import cn.zenbedex.android.config.detect.DeviceIdProvider;
import cn.zenbedex.android.config.detect.EmulatorDetector;
import cn.zenbedex.android.config.detect.TextChecker;
import cn.zenbedex.android.config.environment.EnvironmentCollector;
import cn.zenbedex.android.config.util.CompatUtils;

/**
 * The app and environment part of the device profile.
 */
final class Collector {
    private Collector() {
    }

    /** Package, version name and code, and first install time of the app. */
    static Object collectContextInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + "," + info.versionName + "," + info.versionCode + "," + info.firstInstallTime;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    /** The package that installed the app; throws when the package is unknown. */
    static Object collectCheckedContextInfo(Context context) throws Throwable {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /** Emulator, build-tag marker and extra-display checks. */
    static Object collectContextState(Context context) {
        return EmulatorDetector.isEmulator(context, Build.FINGERPRINT) + "," + TextChecker.containsMarker(Build.TAGS)
                + "," + DeviceIdProvider.hasExtraDisplay();
    }

    static Object collectContextDetails(Context context) {
        return EnvironmentCollector.getInstance().collect(context);
    }

    /** The last known network location, when the app may read it. */
    static Object collectLocation(Context context, LocationManager locationManager) {
        if (locationManager == null || !CompatUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    static Object collectWithValue(long value) {
        return value;
    }
}
