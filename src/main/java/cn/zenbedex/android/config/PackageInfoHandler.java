package cn.zenbedex.android.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * 查询当前应用的包信息
 */
final class PackageInfoHandler implements InvokeHandler {

    private Context context;

    /**
     * The collector argument is not kept; only the context is used.
     */
    PackageInfoHandler(SdkCore collector, Context ctx) {
        this.context = ctx;
    }

    @Override
    public Object invoke() {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for basic package info only.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo;
        } catch (Exception e) {
            // Any failure, including a missing package, yields null, so callers must check for it.
            return null;
        }
    }

}
