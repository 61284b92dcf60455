package com.sdk.engine.core;

import android.content.Context;
import android.content.ContextWrapper;

/** The application context that the engine was started with. */
public final class AppContext extends ContextWrapper {
    private static volatile AppContext instance;

    private AppContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        instance = new AppContext(context.getApplicationContext());
    }

    /** Null before the engine is started. */
    public static AppContext getInstance() {
        return instance;
    }
}
