package cn.zenbedex.android.shell.common;

import android.content.Context;

import cn.zenbedex.android.common.SdkUtils;

/**
 * Signs an offline blackbox: a hash of the app's package and the time it was made.
 */
public final class ShellUtils {
    private ShellUtils() {
    }

    public static String sign(Context context, long time) {
        return SdkUtils.hashString(context.getPackageName() + time);
    }
}
