/*
 * Describes a package condition and tests it against the package installed on the device. A null
 * or empty criterion matches anything. isSatisfied evaluates every check, then requires all of
 * them to pass, or, when required is false, counts any failed check as satisfying.
 */
package app.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageRequirement {
    /**
     * Must be set before isSatisfied, which unboxes it.
     */
    public Boolean required;

    public String packageName;

    public Integer versionCode;

    public String signature;

    public String signatureDigest;

    public Boolean systemApp;

    public final boolean matchesDigest() {
        if (TextUtils.isEmpty(signatureDigest)) {
            return true;
        }
        String currentSignatureDigest = HexUtils.getSignatureDigest(AppEnvironment.getContext(), packageName);
        return signatureDigest.equals(currentSignatureDigest);
    }

    public final boolean matchesSignature() {
        if (TextUtils.isEmpty(signature)) {
            return true;
        }
        String currentSignature = HashUtils.getPackageApkMd5(AppEnvironment.getContext(), packageName);
        return signature.equals(currentSignature);
    }


    public boolean isSatisfied() {
        PackageInfo info = null;
        try {
            info = AppEnvironment.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // All checks run before the branch, so signature and digest lookups happen even when the
        // package is missing.
        boolean installed = isInstalled(info);
        boolean matchesSignature = matchesSignature();
        boolean matchesSignatureDigest = matchesDigest();
        boolean matchesSystemFlag = matchesSystemFlag(info);
        boolean matchesVersionCode = matchesVersionCode(info);

        if (required) {
            return installed && matchesSignature && matchesSignatureDigest && matchesSystemFlag && matchesVersionCode;
        } else {
            // With required false the result is true when the package is absent or differs in any
            // criterion that is set.
            return !installed || !matchesSignature || !matchesSignatureDigest || !matchesSystemFlag || !matchesVersionCode;
        }
    }

    public final boolean matchesSystemFlag(PackageInfo info) {
        if (systemApp == null) {
            return true;
        } else if (!systemApp) {
            // false means not a system app, and a missing package also counts as a match.
            return info == null || !isSystemApp(info);
        } else {
            return info != null && isSystemApp(info);
        }
    }

    public final boolean matchesVersionCode(PackageInfo info) {
        if (versionCode == null) {
            return true;
        }
        // Exact equality; a missing package compares against null and fails whenever a version is
        // set.
        return versionCode.equals(info == null ? null : info.versionCode);
    }

    public final boolean isSystemApp(PackageInfo info) {
        // An updated system app fails this test, so only system apps that have not been updated
        // count.
        return ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
                && ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
    }

    public final boolean isInstalled(PackageInfo info) {
        return info != null;
    }
}
