package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

/**
 * Facts about an installed package.
 */
public class AppInfoUtils {
    /** null when the package is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A long field of PackageInfo read by name (the install times), 0 when it is missing. */
    public static long getLongField(PackageInfo info, String name) {
        Field field = ReflectUtil.findFieldQuietly(PackageInfo.class, name);
        try {
            return field == null ? 0L : field.getLong(info);
        } catch (IllegalAccessException e) {
            return 0L;
        }
    }

    /** MD5 hex of the package's first signature, or null when it has none. */
    public static String getSignatureHash(Context context, String packageName) {
        byte[] signature = HexUtils.firstSignature(context, packageName);
        try {
            return signature == null ? null : HashUtils.md5Hex(new ByteArrayInputStream(signature));
        } catch (Exception e) {
            return null;
        }
    }
}
