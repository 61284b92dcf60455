package cn.zenbedex.android.shell.common;

/**
 * Stand-in for the risk SDK's native bridge (a .so that is not part of this project): every
 * native call answers null, which each caller takes as "no native value" and goes on.
 */
public final class HelperJNI {
    private HelperJNI() {
    }

    public static Object ₵₲₲₵₲₵¢(int code, Object[] args) {
        return null;
    }
}
