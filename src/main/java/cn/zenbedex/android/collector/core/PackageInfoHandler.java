/*
 * Wraps a PackageManager lookup as an InvokeHandler so that ApiInvoker can run it and get back the
 * PackageInfo of the package named in SignatureChecker.packageName. Any exception gives null.
 */
package cn.zenbedex.android.collector.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class PackageInfoHandler implements InvokeHandler {

    private Context context;

    PackageInfoHandler(Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfo() {
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 64 is PackageManager.GET_SIGNATURES. packageName must already be filled in,
            // which SignatureChecker.lookup does before it calls this.
            return pm.getPackageInfo(SignatureChecker.packageName, 64);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object invoke() {
        return getPackageInfo();
    }
}
