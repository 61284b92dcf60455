package cn.zenbedex.android.config.detect;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.ArrayList;
import java.util.List;

public final class DeviceIdProvider {

    private static DisplayManager displayManager;

    private static DisplayManager.DisplayListener listener;

    static List pendingDisplays;

    static {
        decode("4b456462757e49427379686378727c5654646473626873", 87);
    }

    // 十六进制串转为字节后做链式异或还原
    private static String decode(String hex, int seed) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x22);
            bytes[0] ^= 0x18;
            byte previous = bytes[0];
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (previous ^ bytes[index] ^ key);
                previous = bytes[index];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Repeat calls reuse the same manager, list and listener, but still register the listener
     * again each time. Any failure is silently ignored.
     */
    public static synchronized void register(Context paramContext) {
        try {
            // DisplayManager and its listener need API 17, so older devices skip this and nothing
            // is registered.
            if (Build.VERSION.SDK_INT >= 17) {
                if (displayManager == null) {
                    displayManager = (DisplayManager) paramContext.getSystemService(decode("7c081f0619081d", 39));
                }
                if (pendingDisplays == null) {
                    pendingDisplays = new ArrayList();
                }
                if (listener == null) {
                    listener = new DisplayChangeListener();
                }
                // Callbacks run on the main looper, so pendingDisplays is changed on the main
                // thread, not under this lock.
                displayManager.registerDisplayListener(listener, new Handler(Looper.getMainLooper()));
            }
        } catch (Throwable t) {
        }
    }


    /**
     * Returns true if more than one display exists now, or if any display added since register()
     * is still present. Each hit is reported to the native bridge with code 62.
     */
    public static boolean hasExtraDisplay() {
        if (displayManager != null && Build.VERSION.SDK_INT >= 17) {
            Display displays[] = displayManager.getDisplays();
            if (displays != null && displays.length > 1) {
                // Index 1 is the first display after the default one.
                Display display2 = displays[1];
                HelperJNI.₵₲₲₵₲₵¢(62, new Object[]{decode("6b56081515", 116) + display2.getName()
                        + decode("383835", 92) + display2.getFlags()});
                return true;
            }
        }
        if (pendingDisplays != null && pendingDisplays.size() != 0) {
            HelperJNI.₵₲₲₵₲₵¢(62, new Object[]{decode("6b0658", 37) + pendingDisplays.size()});
            return true;
        }
        return false;
    }
}
