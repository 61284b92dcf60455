/*
 * Builds a risk value from four environment checks in a fixed order, each folded in by
 * RiskScoreCombiner.combine with its slot 0 to 3. The checks are: is the package named by a
 * decoded string installed; does decoded text hold a line accepted by isHookLibraryPath; does the
 * MainThreadProbe posted to the main looper set its stop flag within a 100 ms wait; does a decoded
 * class name load through the system class loader. When called on the main thread the probe cannot
 * run before this method returns, so the wait lasts its full 100 ms.
 */
package com.lorsalin.coin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EnvironmentChecker {

    // 依次进行四项环境检测，结果合成风险值

    public static int computeRiskLevel(Context context) {
        int risk = 0;
        long start = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            String searchPkg = ObfuscatedStrings.decode(ObfuscatedStrings.CHECK_PACKAGE);
            try {
                // getPackageInfo throws when the package is absent, and any throw counts as not
                // found.
                packageManager.getPackageInfo(searchPkg, PackageManager.GET_META_DATA);
                risk = RiskScoreCombiner.combine(risk, true, 0);
            } catch (Throwable e) {
                risk = RiskScoreCombiner.combine(risk, false, 0);
            }
        } else {
            // A null package manager counts as not found.
            risk = RiskScoreCombiner.combine(risk, false, 0);
        }

        start = System.currentTimeMillis();
        boolean so = hasHookLibrary(context);
        risk = RiskScoreCombiner.combine(risk, so, 1);

        start = System.currentTimeMillis();
        final Object internal = new Object();
        final AtomicReference<Boolean> stop = new AtomicReference<Boolean>();
        final AtomicBoolean finish = new AtomicBoolean(false);
        stop.set(false);
        Handler mainHandler = new Handler(context.getMainLooper());
        start = System.currentTimeMillis();
        mainHandler.post(new MainThreadProbe(finish, stop, internal));
        // Waits on the shared lock for at most 100 ms, and an interrupt ends the wait early
        // without being reported.
        synchronized (internal) {
            try {
                internal.wait(100);
            } catch (InterruptedException e) {
            }
        }
        // finish is set after the wait whether or not the probe ran, and stop is read once right
        // after it.
        finish.set(true);
        risk = RiskScoreCombiner.combine(risk, stop.get(), 2);

        start = System.currentTimeMillis();
        boolean frame = false;
        try {
            String cn = ObfuscatedStrings.decode(ObfuscatedStrings.CHECK_CLASS);
            // loadClass throws when the class is absent, so frame stays false.
            ClassLoader.getSystemClassLoader().loadClass(cn);
            frame = true;
        } catch (Throwable e) {
        }
        risk = RiskScoreCombiner.combine(risk, frame, 3);

        return risk;
    }

    /**
     * Any exception while decoding or scanning the text gives false.
     */
    private static boolean hasHookLibrary(Context context) {
        try {
            String obData = ObfuscatedStrings.decode(ObfuscatedStrings.LINE_SOURCE);
            byte[] soData = ByteDecoder.decode(obData);
            String linuxMaps = new String(soData);
            if (TextUtils.isEmpty(linuxMaps)) return false;

            String[] lines = linuxMaps.split("\\n");
            if (lines == null || lines.length == 0) return false;

            final String pkgName = context.getPackageName();
            for (String line : lines) {
                if (isHookLibraryPath(pkgName, line)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Takes the path from the first '/' on the line, rejects it unless it lies under /data/
     * outside the app's own /data/data/<pkg>/ and ends in .so or .jar, then checks the whole line
     * for the decoded marker. For pkg "a.b", "/data/data/a.b/x.so" is always false, while
     * "/data/app/x/lib.so" depends on the marker.
     */
    public static boolean isHookLibraryPath(String pkgPath, String line) {
        if (line == null) return false;
        int index = line.indexOf('/');
        if (index == -1) return false;
        String fullPath = line.substring(index).trim();
        if (!fullPath.startsWith("/data/")) {
            return false;
        }
        if (fullPath.startsWith("/data/data/" + pkgPath + "/")) {
            return false;
        }

        boolean soEnd = fullPath.endsWith(".so");
        boolean jarEnd = !soEnd && fullPath.endsWith(".jar");
        if (!soEnd && !jarEnd) {
            return false;
        }

        String suspiciousPkg =
                ObfuscatedStrings.decode(ObfuscatedStrings.PATH_MARKER);
        if (line.contains(suspiciousPkg)) return true;
        return false;
    }
}
