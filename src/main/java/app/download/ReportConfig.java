/*
 * Immutable report settings made of three version-like ints, a tag string and a priority, passed
 * to EventTracker.report. DEFAULT is built once when the class loads.
 */
package app.download;

import app.download.Constants.SysKeys;

public class ReportConfig {
    /**
     * Shared preset (1, 9, 3, crash tag, 3); unlike InputMethodTracker's config, its tag is
     * formatted with a fixed 1 instead of the app's version code.
     */
    public static final ReportConfig DEFAULT = new ReportConfig(1, 9, 3, KeyFormatter.format(SysKeys.SYS, 1, SysKeys.CRASH), 3);
    public final int major;
    public final int minor;
    public final int patch;
    public final String tag;
    public final int priority;

    public ReportConfig(int major, int minor, int patch, String tag, int priority) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.tag = tag;
        this.priority = priority;
    }

    public int getPatch() {
        return patch;
    }

    public int getMinor() {
        return minor;
    }

    public int getPriority() {
        return priority;
    }

    public int getMajor() {
        return major;
    }

    public String getTag() {
        return tag;
    }
}
