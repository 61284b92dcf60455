/*
 * Implements a reflective proxy handler for an OAID callback. On an "OnSupport" call it reads the
 * OAID from the supplier argument and stores it in OaidHelper. On every call it then marks
 * OaidHelper done and releases its latch, so that a waiting thread can continue.
 */
package com.sdk.engine.assets;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class OaidCallback implements InvocationHandler {
    private OaidCallback() {

    }

    public OaidCallback(byte unused) {
        this();
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if ("OnSupport".equalsIgnoreCase(method.getName())) {
                Method getOAID = OaidHelper.getSupplierClass().getDeclaredMethod("getOAID");
                // With two or more arguments, the supplier is taken from the second one; with one
                // argument it is taken from the first, and with none nothing is stored.
                if (args.length > 1) {
                    String ret = (String) getOAID.invoke(args[1]);
                    OaidHelper.setOaid(ret);
                } else if (args.length > 0) {
                    String ret = (String) getOAID.invoke(args[0]);
                    OaidHelper.setOaid(ret);
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            OaidHelper.markDone();
            OaidHelper.getLatch().countDown();
        }
        return null;
    }
}
