package com.sdk.engine.aid;

import android.content.Context;

import com.sdk.engine.ai.deviceid.UuidManager;
import com.sdk.engine.assets.OaidHelper;
import com.sdk.engine.conf.deviceid.DeviceInfo;
import com.sdk.engine.config.SdkContext;
import com.sdk.engine.core.report.ReportItem;

/**
 * What an AID request sends: the host's app id, the device's OAID, the engine's persistent id as
 * the common aid, and the hardware-derived ids as the specified aid.
 */
public final class AidConfig extends SdkContext {
    /** How long a request waits for the vendor OAID SDK. */
    private static final long OAID_TIMEOUT_MILLIS = 2000L;

    private final String appId;

    public AidConfig(Context context, String appId, ReportItem config) {
        super(context, config);
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOaid() {
        return OaidHelper.getOaid(getContext(), OAID_TIMEOUT_MILLIS);
    }

    public String getCommonAid() {
        return UuidManager.getUuid(getContext());
    }

    public Object getSpecifiedAid() {
        return DeviceInfo.getIdList(getContext());
    }
}
