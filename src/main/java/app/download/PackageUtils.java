package app.download;

import android.content.Context;

/**
 * The app's own version code.
 */
public class PackageUtils {
    public static int getVersionCode(Context context) {
        return ApkReader.getVersionCode(context, context.getPackageName());
    }
}
