package com.sdk.engine.assets;

import android.content.Context;

import com.sdk.engine.net.LogUtil;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The OAID from the device's vendor OAID SDK, asked once by reflection: its identifier listener
 * is a proxy on {@link OaidCallback}, which stores the id and opens the latch. Without the vendor
 * SDK the latch opens at once and there is no OAID.
 */
public final class OaidHelper {
    private static final String SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";
    private static final String LISTENER = "com.bun.miitmdid.interfaces.IIdentifierListener";
    private static final String SUPPLIER = "com.bun.miitmdid.interfaces.IdSupplier";

    private static final CountDownLatch latch = new CountDownLatch(1);
    private static final AtomicBoolean started = new AtomicBoolean();
    private static volatile boolean done;
    private static volatile String oaid;
    private static Class<?> supplierClass;

    private OaidHelper() {
    }

    static Class<?> getSupplierClass() {
        return supplierClass;
    }

    static void setOaid(String id) {
        oaid = id;
    }

    static void markDone() {
        done = true;
    }

    static CountDownLatch getLatch() {
        return latch;
    }

    /** The OAID, waiting for the vendor SDK's answer up to the timeout; null when there is none. */
    public static String getOaid(Context context, long timeoutMillis) {
        if (started.compareAndSet(false, true)) {
            try {
                supplierClass = Class.forName(SUPPLIER);
                Class<?> listener = Class.forName(LISTENER);
                Object callback = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener},
                        new OaidCallback((byte) 0));
                Class.forName(SDK_HELPER).getMethod("InitSdk", Context.class, boolean.class, listener)
                        .invoke(null, context, true, callback);
            } catch (Throwable e) {
                LogUtil.w("OaidHelper", "no vendor OAID SDK", e);
                markDone();
                latch.countDown();
            }
        }
        if (!done) {
            try {
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return oaid;
    }
}
