/*
 * Gets identifiers from a remote service bound by an explicit component name. The base class binds
 * using createIntent, and onBind turns the binder into a PackageIdService proxy and reports to the
 * config. Each getter then passes this app's package name to a remote method, returning null when
 * unbound or on failure. isSupported is true only when getOaid yields a non-empty value.
 */
package cn.zenbedex.android.deviceid.oaid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import app.component.binding.PackageIdService;
import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

/**
 * oaid配置（按组件绑定服务）
 */
public final class ComponentOaidConfig extends OaidServiceBase {

    /**
     * Null until onBind; every getter checks it first.
     */
    private PackageIdService remoteService;

    /**
     * Supplies the package name sent with each remote query. A null context makes all getters
     * return null.
     */
    private Context appContext;

    public ComponentOaidConfig(Context context, ServiceConfig config) {
        super(context, config);
        this.appContext = context;
    }

    /**
     * 解析数据
     *
     * @param text 待解析的数据
     * @param key  随机码
     * @return 解析后的新数据
     */
    private static String decode(String text, int key) {
        // Left empty when decoding throws, for example on an empty input, where exchangeBits reads
        // bytes[0] of a zero-length array.
        String result = "";
        try {
            result = new String(exchangeBits(hexString2Bytes(text), key), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] hexString2Bytes(String text) {
        // Integer division drops an odd last character; only lowercase hex digits are recognised.
        // Example: "7f" gives (7 << 4) | 15 = 0x7f.
        int length = text.length() / 2;
        char[] stringChars = text.toCharArray();
        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++) {
            bytes[i] = ((byte) ((("0123456789abcdef".indexOf(stringChars[(i * 2)]) << 4) | "0123456789abcdef".indexOf(stringChars[(i * 2 + 1)]))));
        }
        return bytes;
    }

    private static byte[] exchangeBits(byte[] bytes, int key) {
        // Decodes in place using the same chaining as the sibling configs, but with its own
        // constants. The first byte is XORed with 0x44, and each later byte with the previous
        // already decoded byte and randNum. Example: key 0x3a makes randNum 0, so {0x44, 0x05}
        // becomes {0x00, 0x05}.
        byte randNum = (byte)(key ^ 0x3a);
        bytes[0] = (byte)(bytes[0] ^ 0x44);

        for(int i = 1; i < bytes.length; ++i) {
            bytes[i] = (byte)(bytes[i] ^ bytes[i - 1] ^ randNum);
        }

        return bytes;
    }

    @Override
    public String getAaid() {
        if (remoteService == null || appContext == null) {
            return null;
        }
        try {
            // Remote failures are swallowed, so callers cannot tell a failed call from an absent
            // value.
            return remoteService.getAaid(appContext.getPackageName());
        } catch (Throwable ignore) {
        }
        return null;
    }

    public String getServiceName() {
        return decode("07624e4d525f4b", 116);
    }

    @Override
    public String getOaid() {
        if (remoteService == null || appContext == null) {
            return null;
        }
        try {
            // The OAID here is taken from the remote getVaid method for this package.
            return remoteService.getVaid(appContext.getPackageName());
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public String getUdid() {
        if (remoteService == null || appContext == null) {
            return null;
        }
        try {
            // The UDID here is taken from the remote getOaidByPkg method for this package.
            return remoteService.getOaidByPkg(appContext.getPackageName());
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        // Binds one exact component, so the intent needs no action or category matching.
        intent.setComponent(new ComponentName(
                decode("273e30717f3e32312e2337787833212d38343e3f253437322d2f34", 8),
                decode("271f11505e1f13100f0216595912000c19151f1e041516130c0e15497932000c19153f3e242504170c1915", 41)));
        return intent;
    }

    @Override
    protected void onBind(IBinder iBinder) {
        // The proxy is assigned before config.onReport so that getters called during the report
        // find it set.
        remoteService = PackageIdService.Stub.asInterface(iBinder);
        config.onReport(this);
    }

    @Override
    public boolean isSupported() {
        return !TextUtils.isEmpty(getOaid());
    }
}
