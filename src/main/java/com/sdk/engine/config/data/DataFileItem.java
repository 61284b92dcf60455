package com.sdk.engine.config.data;

import com.sdk.engine.config.SdkContext;
import com.sdk.engine.core.KeyValueStore;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Keeps one data file of the asset zip: an installed file whose version equals the zip's stays as
 * it is (the entry is not unpacked); else the entry is unpacked and its version recorded.
 */
public final class DataFileItem implements SdkDataItem {
    private final String entryName;

    public DataFileItem(String entryName) {
        this.entryName = entryName;
    }

    @Override
    public boolean apply(SdkContext sdkContext, Map<String, String> versions, DataVersions dataVersions, List<String> excludes) {
        String version = versions.get(entryName);
        KeyValueStore store = sdkContext.getKeyValueStore();
        String key = "data_version_" + entryName;
        if (new File(sdkContext.getDataDir(), entryName).exists()
                && (version == null || version.equals(store.getString(key, null)))) {
            excludes.add(entryName);
            return false;
        }
        store.putString(key, version);
        return true;
    }
}
