package cn.zenbedex.captchalib;

public final class BuildConfig {
    /** Package name of the SDK library module. */
    public static final String PACKAGE_NAME = "cn.zenbedex.captchalib";

    public static final String ENV_PRODUCTION = "production";

    public static final String BUILD_RELEASE = "release";

    /** Build type marker: {@code false} for <em>release</em>. */
    public static final boolean DEBUG = false;

    public static final String FLAVOR = "";
}
