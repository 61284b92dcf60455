package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Replacement for androidx.core's ContextCompat (Google's repository only): the permission check,
 * handed on to the platform.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
