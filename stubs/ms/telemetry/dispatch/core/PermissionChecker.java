/* Stand-in for the host security SDK (its op-code dispatcher), which is not served: only the members the app calls. */
package ms.telemetry.dispatch.core;

import android.content.Context;
import android.content.pm.PackageManager;

import ms.telemetry.dispatch.OpCodeDispatcher;

/** Whether the app holds permissions, asked of the Context the SDK was started with. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean hasPermissions(String[] permissions) {
        Context context = OpCodeDispatcher.getContext();
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
