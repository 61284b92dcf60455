/*
 * Loads the native library sp when the class initializes, and declares one native static method
 * implemented there.
 */
package com.velnelin.sdk;

public class ParamsUtils {
    static {
        System.loadLibrary("sp");
    }

    public static native String oo(String input);
}
