package cn.zenbedex.android.core.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public final class PackageInfoHandler implements InvokeHandler {
    private Context context;
    private String  packageName;

    public PackageInfoHandler(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Any failure, including an unknown package name, is swallowed and gives null, so callers must
     * check for null.
     */
    private PackageInfo getPackageInfoSafely() {
        try {
            // GET_SIGNATURES makes the returned PackageInfo include the package's signing
            // signatures.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {}
        return null;
    }

    @Override
    public final Object invoke() {
        return getPackageInfoSafely();
    }
}
