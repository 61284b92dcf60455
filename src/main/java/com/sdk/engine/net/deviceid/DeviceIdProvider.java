package com.sdk.engine.net.deviceid;

import android.content.Context;
import android.provider.Settings;

import com.sdk.engine.ai.deviceid.UuidManager;

/** Ids that need only a Context: the engine's own persistent id and the system's android_id. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getUdid(Context context) {
        return UuidManager.getUuid(context);
    }

    public static String getSimpleId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
