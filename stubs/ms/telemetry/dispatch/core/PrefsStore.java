/* Stand-in for the host security SDK (its op-code dispatcher), which is not served: only the members the app calls. */
package ms.telemetry.dispatch.core;

import android.util.Log;

/** The SDK's stores; RequestMonitor logs each network request of a client. */
public final class PrefsStore {
    private PrefsStore() {
    }

    public static class RequestMonitor {
        public static final String TAG = "MSSDK-net";

        public void onRequestStart(String url) {
            Log.d(TAG, "start " + url);
        }

        public void onResponse(String logId, int status) {
            Log.d(TAG, "response " + status + " logid " + logId);
        }

        public void onFailure(String logId, int status) {
            Log.w(TAG, "failure " + status + " logid " + logId);
        }
    }
}
