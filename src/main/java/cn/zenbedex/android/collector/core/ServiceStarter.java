/*
 * Binds to a remote IdentifierService through OaidServiceBase and exposes its OAID, VAID, AAID and
 * support flag. createIntent builds an explicit intent whose action, target class and one string
 * extra are all decoded at runtime; the extra carries this app's package name. onBind stores the
 * proxy and reports to config, then also starts a service from a second decoded intent that
 * carries the same package-name value. The getters return null or false until the proxy exists, or
 * when a remote call throws.
 */
package cn.zenbedex.android.collector.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;
import vendor.remote.aidl.service.IdentifierService;

public final class ServiceStarter extends OaidServiceBase {
    /**
     * Null until onBind runs; each getter checks it before making any remote call.
     */
    private IdentifierService service;

    @Override
    protected final void onBind(IBinder iBinder) {
        this.service = IdentifierService.Holder.onServiceBound(iBinder);
        // Reporting comes before the start attempt, so a failure while starting the service cannot
        // prevent the report.
        this.config.onReport(this);
        // After binding, also start the remote service for this package
        try {
            Intent intent = new Intent(decode("38434d0c0358540f0c515d00004d5852494e0f12485a5c49151259584b504549", 8));
            intent.setClassName(decode("383e3071713b3f3f78712c20", 117), decode("380e0041410b0f0f48411c104d5f1415061d080449613c1028253d3415061d0804", 69));
            intent.putExtra(decode("384f41000f545803005d510c1d5250504f001d584f4a4c4f4b", 4), this.context.getPackageName());
            // From API 26 on, the platform limits starting services from the background, so
            // startForegroundService is used there; the started service is then required to call
            // startForeground within the system's time limit.
            if (Build.VERSION.SDK_INT <= 25) {
                this.context.startService(intent);
            } else {
                this.context.startForegroundService(intent);
            }
        } catch (Throwable unused) {
        }
    }

    public ServiceStarter(Context context, ServiceConfig serviceConfig) {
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
                int indexOf = "0123456789abcdef".indexOf(toCharArray[i3]) << 4;
                // Each hex pair becomes one byte; for valid lowercase hex digits indexOf returns 0
                // to 15, so no masking is needed.
                bArr[i2] = (byte) (indexOf | "0123456789abcdef".indexOf(toCharArray[i3 + 1]));
            }
            // The key combines the caller's value with a fixed constant; the first byte is
            // unmasked separately just below.
            byte b = (byte) (i ^ 71);
            // A zero-length input throws here, and the catch turns that into an empty string.
            bArr[0] = (byte)(bArr[0] ^ 91);
            byte b2 = bArr[0];
            for (int i4 = 1; i4 < length; i4++) {
                // The key is chained through the previous decoded byte, so the order of the loop
                // matters.
                b2 = (byte) (bArr[i4] ^ b2 ^ b);
                bArr[i4] = b2;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getOaid() {
        if (this.service != null) {
            try {
                return this.service.fetchOaid();
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    public final String getServiceName() {
        return decode("163b37", 98);
    }

    @Override
    public final boolean isSupported() {
        if (this.service != null) {
            try {
                return this.service.isSupported();
            } catch (Throwable unused) {
            }
        }
        return false;
    }

    @Override
    public final String getVaid() {
        if (this.service != null) {
            try {
                return this.service.fetchDeviceId();
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    @Override
    public final String getAaid() {
        if (this.service != null) {
            try {
                return this.service.fetchToken();
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent(decode("3878763738636f34376a663b3b766369727534387f737e646f35296263706b7e72", 51));
        intent.setClassName(decode("381b1554541e1a1a5d540905", 80), decode("38232d6c6c262222656c313d607239382b302529644c113d07021819382b302529", 104));
        // The value is this app's package name, read from the context each time the intent is
        // built.
        intent.putExtra(decode("38606e2f207b772c2f727e23327d7f7f602f32776065636064", 43), this.context.getPackageName());
        return intent;
    }
}
