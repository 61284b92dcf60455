/*
 * Fixed build constants: debug switch off, release build type, package name.
 */
package app.download;

public final class AppConfig {
    public static final boolean debug=false;

    public static final String buildType="release";

    public static final String packageName="com.dgb.base";
}
