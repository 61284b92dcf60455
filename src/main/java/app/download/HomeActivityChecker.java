/*
 * Reports whether the foreground task's top activity belongs to a package that declares a
 * home-screen activity. It takes the most recent running task from ActivityManager, then asks the
 * package manager for MAIN/HOME activities limited to that task's package.
 */
package app.download;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class HomeActivityChecker {
    public static boolean isHomeScreenForeground(Context context) {
        ActivityManager activityManager =(ActivityManager) context.getSystemService("activity");
        // Asks for at most one task, the most recently active one; a missing task or top activity
        // counts as not home.
        List<ActivityManager.RunningTaskInfo> taskInfoList  =activityManager.getRunningTasks(1);
        if(taskInfoList==null||taskInfoList.isEmpty()){
            return false;
        }
        ActivityManager.RunningTaskInfo mainTask=taskInfoList.get(0);
        if(mainTask==null||mainTask.topActivity==null){
            return false;
        }
        ComponentName topActivity=mainTask.topActivity;
        String topPackageName=topActivity.getPackageName();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setPackage(topPackageName);
        List<ResolveInfo> resolveInfoList=context.getPackageManager().queryIntentActivities(intent,0);

        // Returns true when at least one HOME activity resolves in that package; a null or empty
        // list gives false.
        return !(resolveInfoList == null||resolveInfoList.isEmpty());
    }


}
