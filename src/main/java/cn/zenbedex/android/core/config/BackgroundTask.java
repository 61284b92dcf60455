package cn.zenbedex.android.core.config;

import android.content.Context;

final class BackgroundTask implements Runnable {
    private TaskOwner owner;
    private Context context;

    BackgroundTask(TaskOwner owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // Collection runs before reporting; any Exception from either step is swallowed, so a
        // failed collect also skips the report.
        try {
            TaskOwner.collect(context, owner.context);
            TaskOwner.report(context, owner.context);
        } catch (Exception ignored) {

        }
    }
}
