package cn.zenbedex.android.core.config;

import android.content.Context;

import cn.zenbedex.android.shell.common.HelperJNI;

/**
 * A task of one kind for a context (DelayedCollectorTask posts kind 121): the native bridge runs
 * the kind with the context, as the core's startup does with its own code. Nothing in the project
 * schedules one.
 */
final class TaskFactory implements Runnable {
    private final Context context;
    private final int kind;

    private TaskFactory(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    static TaskFactory createTask(Context context, int kind) {
        return new TaskFactory(context, kind);
    }

    @Override
    public final void run() {
        HelperJNI.₵₲₲₵₲₵¢(kind, new Object[] {context});
    }
}
