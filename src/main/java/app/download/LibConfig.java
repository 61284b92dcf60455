/*
 * Holds fixed build constants: a package name, the build type "release", and debugging switched
 * off.
 */
package app.download;

public final class LibConfig {

    public static final String PACKAGE_NAME = "com.dgb.library.nt";
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG_ENABLED = false;

}
