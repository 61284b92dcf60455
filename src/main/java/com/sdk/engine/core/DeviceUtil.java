package com.sdk.engine.core;

import com.sdk.engine.ai.deviceid.UuidManager;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The engine's persistent device id ("ERROR_RANDOMID" before the engine is started). */
    public static String getDeviceId() {
        return UuidManager.getUuid(AppContext.getInstance());
    }
}
