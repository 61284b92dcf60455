/*
 * Holds app and process details in static fields that init sets and the crash logger reads. Before
 * init every string is empty, so isMainProcess returns false.
 */
package cn.zenbedex.android.bugly.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public class AppInfo {

    //app版本号
    private static String appVersion = "";
    //app所在渠道
    private static String channel = "";
    //包名
    private static String packageName = "";
    //进程
    private static String processName = "";

    public static void init(Context context, String processName, String appVersion, String channel) {
        AppInfo.appVersion = appVersion;
        AppInfo.processName = processName;
        AppInfo.packageName = context.getPackageName();
        AppInfo.channel = channel;
    }

    public static int getProcessType() {
        // Returns 1 for the main process and 2 for any other, including before init.
        return isMainProcess()? 1 : 2;
    }

    /**
     * 当前是否是主进程: 进程名与包名一致
     */
    public static boolean isMainProcess() {
        // For example, process "com.example:remote" with package "com.example" is not the main
        // process.
        return !TextUtils.isEmpty(processName) && processName.equals(packageName);
    }

    public static String getProcessName() {
        return processName;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAbis(){
        // Lollipop and later list all supported ABIs, e.g. "[arm64-v8a, armeabi-v7a]"; older
        // devices give the two legacy fields in the same bracketed form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Arrays.toString(Build.SUPPORTED_ABIS);
        }
        return Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
    }

}
