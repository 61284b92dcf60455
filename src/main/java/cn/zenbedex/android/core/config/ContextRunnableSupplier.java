package cn.zenbedex.android.core.config;

import android.content.Context;

final class ContextRunnableSupplier implements DataCollector.Provider {
    private Context context;

    private ContextRunnableSupplier(Context context) {
        this.context = context;
    }

    public static ContextRunnableSupplier create(Context context) {
        return new ContextRunnableSupplier(context);
    }

    /**
     * Unlike the sibling suppliers, this get() declares Throwable, so callers must handle any
     * failure the device-info lookup raises.
     */
    @Override
    public final Object get() throws Throwable {
        return ServiceLocator.getDeviceInfo(context);

    }
}
