/*
 * Installs a process-wide uncaught exception handler that writes the crashing throwable's stack
 * trace to a per-process log file, then passes the crash on to any handler installed earlier.
 * install must run before any crash, since it initializes SdkUtils and AppInfo, whose app context
 * and process name later decide whether to log and which file to write. A crash is logged when
 * this is the main process, or when the process name appears in the exception message or in a
 * stack frame.
 */
package cn.zenbedex.android.bugly.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.bugly.info.AppInfo;
import cn.zenbedex.android.common.SdkUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * 主进程中的崩溃, 或异常信息/堆栈中包含进程名的崩溃, 都写入日志文件
 */

public class CrashLogger {

    /**
     * Run at SDK init: keeps the app context and this process's name and version, then logs each
     * uncaught crash before handing it on to the handler that was set before.
     */
    public static void install(Context context) {
        SdkUtils.init(context);
        // API 28 and later read the name directly; older versions look it up by pid through
        // ActivityManager and fall back to the package name.
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : getCurrentProcessName(context);
        String version = "";
        try {
            // If the lookup fails the version stays empty; the channel is always passed empty.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        AppInfo.init(context, process, version, "");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final CrashLogger logger = new CrashLogger();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Logging runs before delegating, so the file is written before a default handler
                // can end the process; an IOException while writing is caught inside, so
                // delegation still happens.
                logger.handleCrash(ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) return info.processName;
            }
        }
        return context.getPackageName();
    }

    public void handleCrash(Throwable ex) {
        if (shouldLog(ex)) {
            writeCrashLog(ex);
        }
    }

    /**
     * 是否收集日志
     */
    private boolean shouldLog(Throwable ex) {
        return isInMainProcess() || containsZenbedexMarker(ex);
    }

    /**
     * 当前是否是主进程
     */
    private boolean isInMainProcess() {
        return AppInfo.isMainProcess();
    }

    /**
     * 异常信息或堆栈中是否包含进程名
     */
    private boolean containsZenbedexMarker(Throwable ex) {
        String pkg = AppInfo.getProcessName();
        String msg = ex.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            // Only the throwable itself is checked, not its causes; each frame's toString holds
            // the class, method and file, so a frame whose class or file name contains the process
            // name matches.
            if (msg.contains(pkg)) return true;
        }
        StackTraceElement[] stackTrace = ex.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            if (null != stackTraceElement) {
                String stackTraceElementMessage = stackTraceElement.toString();
                if (stackTraceElementMessage.contains(pkg)) return true;
            }
        }
        return false;
    }

    private void writeCrashLog(Throwable ex) {
        Context context = SdkUtils.getAppContext();
        CrashLogFiles.prepareLogDir(context);
        try {
            // Deleting first keeps one log per process name, holding only the latest crash.
            CrashLogFiles.deleteLogFile(context, AppInfo.getProcessName());
            writeStackTrace(ex, CrashLogFiles.getLogFile(context, AppInfo.getProcessName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeStackTrace(Throwable e, File f) throws IOException {
        FileWriter fstream = new FileWriter(f);
        BufferedWriter out = new BufferedWriter(fstream);
        PrintWriter writer = new PrintWriter(out);
        e.printStackTrace(writer);
        writer.flush();
        writer.close();
    }

}
