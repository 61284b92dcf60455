package cn.zenbedex.android.common;

/**
 * Mutable shared values with no synchronisation; each defaults to "".
 */
public final class Config {
    public static String primaryValue = "";

    public static String secondaryValue = "";

    public static String tertiaryValue = "";

}
