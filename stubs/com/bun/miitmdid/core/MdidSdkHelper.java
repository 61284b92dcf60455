package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the vendor OAID SDK, a device service that is not rebuilt here. It plays a device
 * that supports OAID: the device's id is made once per process, and each InitSdk call hands it to
 * the listener.
 */
public final class MdidSdkHelper {
    private static final String DEVICE_OAID = UUID.randomUUID().toString();

    private MdidSdkHelper() {
    }

    public static void InitSdk(Context context, boolean getOaid, IIdentifierListener listener) {
        IdSupplier supplier = () -> DEVICE_OAID;
        listener.OnSupport(true, supplier);
    }
}
