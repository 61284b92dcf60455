package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.config.SdkCore;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.Map;

/**
 * The risk SDK's facade, which the mobrisk layer reaches by reflection: init with the
 * environment and the option map, then the blackbox, synchronous or through a callback.
 */
public final class FMAgent {
    /** Whether USB was connected when the profile was collected. */
    public static boolean usbConnected;

    private FMAgent() {
    }

    /** Keeps the app context (the core reads it as it loads), then inits the core. */
    public static void init(Context context, String environment, Map<String, Object> options) {
        SdkUtils.init(context);
        SdkCore.getInstance().init(new TDOption(environment, options));
    }

    public static String getBlackBox(Context context) {
        return SdkCore.getInstance().getDeviceInfo(context);
    }

    public static void getBlackBox(Context context, FMCallback callback) {
        SdkCore.getInstance().requestDeviceInfo(context, callback);
    }
}
