package cn.zenbedex.android.config.collect;

import android.content.Context;

import cn.zenbedex.android.util.support.PrefsStore;

/**
 * Remembers the app version whose profile the server last accepted.
 */
public final class AppWatcher {
    private static final AppWatcher INSTANCE = new AppWatcher();

    private AppWatcher() {
    }

    public static AppWatcher getInstance() {
        return INSTANCE;
    }

    public void update(Context context) {
        try {
            PrefsStore.save(context, "risk.accepted.version",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception ignored) {
        }
    }
}
