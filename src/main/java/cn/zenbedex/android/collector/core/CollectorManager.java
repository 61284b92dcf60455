/*
 * Exposes the OAID, VAID, AAID and support flag of a remote IdentifierService through the
 * OaidServiceBase contract. createIntent supplies the bind intent, whose action and component are
 * both built at runtime by decode. onBind turns the returned IBinder into a service proxy and then
 * reports this object through config.onReport. Each getter forwards to the proxy only once it is
 * set, and falls back to null or false when it is unset or when the remote call throws.
 */
package cn.zenbedex.android.collector.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;
import vendor.remote.aidl.service.IdentifierService;

/**
 * Wraps a bound identifier service through MessageCollector; every getter returns null or false
 * until onBind has stored the collector.
 */
public final class CollectorManager extends OaidServiceBase {
    /**
     * Assigned only in onBind, so it stays null before binding and every getter returns its
     * default until then.
     */
    private IdentifierService collector;

    public CollectorManager(Context context, ServiceConfig serviceConfig) {
        super(context, serviceConfig);
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the given value.
    private static String decode(String str, int i) {
        try {
            char[] toCharArray = str.toCharArray();
            int length = str.length() / 2;
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                int indexOf = "0123456789abcdef".indexOf(toCharArray[i3]);
                // Each pair of hex characters gives one byte, with the high nibble from the first
                // character and the low nibble from the second; a character outside lowercase hex
                // makes indexOf return -1, which sets all bits instead of throwing.
                byte b = (byte) (((byte) (indexOf << 4)) | ((byte) ("0123456789abcdef".indexOf(toCharArray[i3 + 1]) & 255)));
                bArr[i2] = b;
            }
            // The per-call key mixes the caller's value with a fixed constant, while the first
            // byte is unmasked by its own separate constant.
            byte b2 = (byte) (i ^ 46);
            // An empty input reaches this index on a zero-length array and throws, which the catch
            // turns into an empty string.
            bArr[0] = (byte)(bArr[0] ^ 32);
            byte b3 = bArr[0];
            for (int i4 = 1; i4 < length; i4++) {
                // Each byte is XORed with the previous decoded byte and the key, so the bytes must
                // be decoded strictly left to right.
                b3 = (byte) (((byte) (bArr[i4] ^ b3)) ^ b2);
                bArr[i4] = b3;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getOaid() {
        if (this.collector != null) {
            try {
                // A remote call can throw, for example when the binder has died; the exception is
                // swallowed so callers just get null.
                return this.collector.fetchOaid();
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    public final String getServiceName() {
        return decode("61213535", 29);
    }

    @Override
    public final boolean isSupported() {
        if (this.collector != null) {
            try {
                return this.collector.isSupported();
            } catch (Throwable unused) {
            }
        }
        return false;
    }

    @Override
    public final String getVaid() {
        if (this.collector != null) {
            try {
                return this.collector.fetchDeviceId();
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    @Override
    public final String getAaid() {
        if (this.collector != null) {
            try {
                return this.collector.fetchToken();
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent(decode("437d73323e6377772c326f633e3e73666c7770311e73717767717d6a7c7c", 95));
        intent.setComponent(new ComponentName(decode("43010f4e421f0b0b504e131f42702b080d110405050617181e06300000", 35), decode("436866272b76626239277a762b19426164786d6c6c6f7e71776f5969690e19426164786d6c6c6f7e71776f596969735273607b6e62", 74)));
        return intent;
    }

    @Override
    protected final void onBind(IBinder iBinder) {
        // The proxy is stored before onReport so that the reported object already answers from the
        // bound service.
        this.collector = IdentifierService.Holder.onServiceBound(iBinder);
        this.config.onReport(this);
    }
}
