package cn.zenbedex.android.core.config;

import android.content.Context;

import cn.zenbedex.android.config.parse.AesCipher;
import cn.zenbedex.android.shell.common.DeviceHelper;

/**
 * The owner of a background collect-then-report run (BackgroundTask): collect reads this package's
 * features into a profile part, report hands that part to the SDK's log. Nothing in the project
 * makes an owner or starts the run.
 */
final class TaskOwner {
    Context context;
    private static volatile String features;

    static void collect(Context context, Context ownerContext) {
        AesCipher part = new AesCipher();
        DeviceInfoCollector.fill(part, context);
        features = part.toJson().toString();
    }

    static void report(Context context, Context ownerContext) {
        DeviceHelper.report(DeviceHelper.Keys.TAG, features);
    }
}
