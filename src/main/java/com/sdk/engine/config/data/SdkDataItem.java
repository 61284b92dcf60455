package com.sdk.engine.config.data;

import com.sdk.engine.config.SdkContext;

import java.util.List;
import java.util.Map;

/** A rule for unpacking the SDK data: it may keep zip entries out, and tells whether it upgrades data. */
public interface SdkDataItem {
    /**
     * @param versions the zip's version.conf (entry name to version)
     * @param excludes entry names not to unpack; the rule may add to it
     * @return true when the rule's data is upgraded by this unpacking
     */
    boolean apply(SdkContext sdkContext, Map<String, String> versions, DataVersions dataVersions, List<String> excludes);
}
