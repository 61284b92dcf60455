package cn.zenbedex.android.shell.common;

import android.util.Base64;

import cn.zenbedex.android.common.SdkUtils;

/**
 * Defaults for the options that an init leaves out, made from the package name.
 */
public final class OptionDefaults {
    private OptionDefaults() {
    }

    /** The default partner code: the package name in URL-safe Base64. */
    public static String encode(String packageName) {
        return packageName == null ? null
                : Base64.encodeToString(packageName.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** The default app name: a hash of the package name. */
    public static String hash(String packageName) {
        return SdkUtils.hashString(packageName);
    }
}
