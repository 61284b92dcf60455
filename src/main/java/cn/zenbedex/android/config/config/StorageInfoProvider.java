/*
 * Keeps a context from creation until collect hands it to the storage collector; every create call
 * builds a separate object.
 */
package cn.zenbedex.android.config.config;

import android.content.Context;

/**
 * Supplier that hands the stored context to {@link DeviceInfoCollector#collectStorageInfo(Context)}.
 */
final class StorageInfoProvider implements InfoSuppliers.Supplier {

    /**
     * Assigned only in the constructor, so it never changes afterward.
     */
    private Context context;

    private StorageInfoProvider(Context c) {
        this.context = c;
    }


    public static StorageInfoProvider create(Context c) {
        return new StorageInfoProvider(c);
    }

    @Override
    public final Object collect() {
        return DeviceInfoCollector.collectStorageInfo(this.context);
    }
}
