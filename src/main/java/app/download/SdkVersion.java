/*
 * Supplies a fixed version tag string and the plain version name.
 */
package app.download;

public class SdkVersion {

    public static final String VERSION_TAG = "VERSION-Notify-hw-1.2.0";

    public static String getVersionName() {
        return "hw-1.2.0";
    }
}
