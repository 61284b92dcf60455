/*
 * Reports the device's default input method at most once every CHECK_INTERVAL_MS. The last
 * successful report time is read and written through LogConfig under the DI key, and the report
 * goes through the shared EventTracker using a ReportConfig built once per instance.
 */
package app.download;

import android.content.Context;
import android.provider.Settings;

import app.download.Constants.InstallKeys;
import app.download.Constants.SysKeys;

public class InputMethodTracker {

    public static String TAG = "stat.SystemInfoService";

    // 7 days
    public static final long CHECK_INTERVAL_MS = 604800000L;
    public Context context;
    public ReportConfig defaultInfo;

    public InputMethodTracker(Context context) {
        this.context = context;
        // Built once in the constructor with (1, 8, 0, formatted tag, 3); the tag includes this
        // app's version code at construction time.
        this.defaultInfo = new ReportConfig(1, 8, 0, KeyFormatter.format(SysKeys.SYS, PackageUtils.getVersionCode(this.context), SysKeys.DEFAULT_INPUT), 3);
    }

    /**
     * Reads the system secure setting "default_input_method", which may be null if it is not set.
     */
    public final String getDefaultInputMethod() {
        return Settings.Secure.getString(this.context.getContentResolver(), "default_input_method");
    }

    public final boolean isCheckDue() {
        final Long lastTime = LogConfig.getStoredTime(this.context, InstallKeys.DI);
        final long today = System.currentTimeMillis();
        // The check is strictly greater than the interval, so a delta of exactly 604800000 ms is
        // not yet due.
        final long delta = today - lastTime;

        if (delta > CHECK_INTERVAL_MS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Despite its name, this reports the current input method whenever a check is due, whether or
     * not the value changed since the last report.
     */
    public boolean reportIfChanged() {
        boolean isUploadSuccess = false;
        if (this.isCheckDue()) {

            final EventTracker tracker = EventTracker.getInstance(this.context);
            isUploadSuccess = tracker.report(this.defaultInfo, this.getDefaultInputMethod());
            if (isUploadSuccess) {
                // The timestamp is stored only after a successful upload, so a failed report is
                // retried on the next call instead of waiting another interval.
                LogConfig.storeTime(this.context, InstallKeys.DI);
            }

        }

        return isUploadSuccess;
    }
}
