package cn.zenbedex.android.core.reflect;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up an installed package; null when it is not there.
 */
public interface PackageQuery {
    PackageInfo getPackageInfo(PackageManager pm, String packageName);
}
