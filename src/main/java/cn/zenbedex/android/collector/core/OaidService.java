/*
 * Reads device advertising identifiers from a vendor service reached over Android IPC and exposes
 * them through the OaidServiceBase contract. createIntent supplies an intent naming an action and
 * a target package for binding. onBind wraps the returned binder as an IVendorIdService proxy in a
 * field and then reports this instance through config.onReport. getOaid, getVaid and isSupported
 * only query that proxy, so they give null or false until onBind has run or when the remote call
 * fails. getAaid never returns a value.
 */
package cn.zenbedex.android.collector.core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;
import app.remote.ipc.IVendorIdService;

public final class OaidService extends OaidServiceBase {

    private IVendorIdService service;

    public OaidService(Context context, ServiceConfig config) {
        super(context, config);
    }

    // Decodes a hex string that was XOR-chained with the given key.
    private static String decode(String src, int key) {
        try {
            // Two hex characters make one byte, so an odd trailing character is ignored.
            int len = src.length() / 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4)
                        | "0123456789abcdef".indexOf(chars[2 * i + 1]));
            }

            // The first byte is XORed with 0x29; each later byte is XORed with the byte decoded
            // just before it and with k. For key 58, k is 0x3A ^ 0x50 = 0x6A.
            int k = key ^ 0x50;
            byte b = bytes[0];
            bytes[0] = (byte) (b ^ 0x29);
            byte temp = bytes[0];
            // Example: if the first decoded byte is 0x41 and the next raw byte is 0x10, the next
            // decoded byte is 0x41 ^ 0x10 ^ 0x6A = 0x3B.
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (temp ^ bytes[i] ^ k);
                temp = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty input gets here: bytes has length 0, so bytes[0] throws and the catch lets the
        // method fall through to the empty string.
        return "";
    }

    @Override
    public final String getOaid() {
        // Stays null until onBind has bound the remote interface. Any remote failure
        // also yields null.
        String id = null;
        if (service != null) {
            try {
                // Throwable is caught so that a dead binder or a remote exception yields null
                // instead of reaching the caller.
                id = service.getOaid();
            } catch (Throwable throwable) {
            }
        }
        return id;
    }

    public final String getVendor() {
        // A fixed label decoded from a constant; it needs no binding.
        return decode("6f5e7d6a6262", 58);
    }

    @Override
    public final String getVaid() {
        String id = null;
        if (service != null) {
            try {
                id = service.getVaid();
            } catch (Throwable throwable) {
            }
        }
        return id;
    }

    @Override
    public final String getAaid() {
        // This service offers no AAID.
        return null;
    }

    @Override
    protected final Intent createIntent() {
        Intent it = new Intent(decode("4847425e554e4502155e5f4c57424e03074a5f554e49080b565a", 24));
        it.setPackage(decode("4a6866272b6b6e727962692e29757360717f79", 52));
        return it;
    }

    @Override
    protected final void onBind(IBinder service) {
        // The field is set before the report so that code run from onReport already sees a bound
        // service.
        this.service = IVendorIdService.Stub.asInterface(service);
        config.onReport(this);
    }

    @Override
    public final boolean isSupported() {
        boolean supported = false;
        if (service != null) {
            try {
                // Any remote failure leaves supported false.
                supported = service.isSupported();
            } catch (Throwable throwable) {
            }
        }
        return supported;
    }
}
