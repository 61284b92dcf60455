/*
 * Fetches identifiers from a bound remote service that is queried with the caller's package name
 * and a hex digest of its signing certificate. onBind stores the IRemoteInfo proxy in a static
 * field shared by all instances. readValue returns null until that field is set and otherwise
 * calls lookup. On first use, lookup fills in and caches the package name and the signature digest
 * in static fields. It then asks the proxy for the value that matches an id string. getOaid,
 * getVaid and getAaid decode a different id each, and isSupported depends on getVaid returning a
 * non-empty value.
 */
package cn.zenbedex.android.collector.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;

import java.security.MessageDigest;

import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;
import cn.zenbedex.android.core.util.ApiInvoker;
import app.remote.ipc.IRemoteInfo;

public final class SignatureChecker extends OaidServiceBase {

    @Override
    public final String getUdid() {
        // The result comes from SdkUtils.invokeHelper with a decoded argument, not from the bound
        // service.
        return SdkUtils.invokeHelper(decode("75207c712a21383577652e2a3c273b3c7d7c223d2220203f", 92));
    }

    /**
     * The field is static, so a later bind in any instance replaces the proxy for all of them.
     */
    private static IRemoteInfo service;

    /**
     * Package-private so PackageInfoHandler can read it. It is empty until lookup first resolves
     * it.
     */
    static String packageName = "";
    private static String signature;

    public SignatureChecker(Context context, ServiceConfig config) {
        super(context, config);
    }

    private static String lookup(Context context, String id) {
        PackageInfo packageInfo;
        Signature[] signatures;
        String name = null;
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            if (TextUtils.isEmpty(signature)) {
                // ApiInvoker runs PackageInfoHandler, which reads packageName, so packageName has
                // to be set in the step above first.
                packageInfo = (PackageInfo) ApiInvoker.invokePackage(ApiInvoker.PACKAGE_APIS[1], new PackageInfoHandler(context));
                signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    MessageDigest messgaeDigest = MessageDigest.getInstance(decode("54223049", 88));

                    // Only the first signature is hashed.
                    byte[] bytes = signatures[0].toByteArray();
                    byte[] digest = messgaeDigest.digest(bytes);

                    // Lower-case hex, two digits per byte
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        // OR-ing in 0x100 forces three hex digits so that substring keeps a
                        // leading zero. For example, byte 0x0A becomes 0x10A, then "10a", then
                        // "0a".
                        sb.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                    }
                    // The digest is cached only when signatures exist. Otherwise the next call
                    // tries again.
                    signature = sb.toString();
                }
            }
            // The proxy is given the package, the digest and the id. The id picks which identifier
            // comes back.
            name = ((IRemoteInfo.AesCipher.Proxy) service).getVaid(packageName, signature, id);
            if (TextUtils.isEmpty(name)) {
                return null;
            }
        } catch (Throwable th) {
        }
        // A Throwable thrown anywhere above leaves name null.
        return name;
    }

    // Decodes a hex string that was XOR-chained with the given key.
    private static String decode(String str, int key) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1]));
            }

            // The scheme matches OaidService.decode but uses 0x61 and 0x07 as its constants. An
            // empty input again returns "".
            int newKey = key ^ 0x61;
            byte b = bytes[0];
            bytes[0] = (byte) (b ^ 0x7);
            b = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (b ^ bytes[i] ^ newKey);
                b = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readValue(Context context, String id) {
        // Returns null before onBind has set the shared proxy.
        return service == null ? null : lookup(context, id);
    }

    @Override
    public final String getOaid() {
        // Each identifier getter sends its own decoded id through the same readValue path.
        return readValue(context, decode("433d3021", 77));
    }

    public final String getVendor() {
        return decode("48302f30", 78);
    }

    @Override
    public final String getVaid() {
        return readValue(context, decode("485b5d4c", 32));
    }

    @Override
    public final String getAaid() {
        return readValue(context, decode("461f1706", 106));
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent();
        // An explicit component together with an action targets one specific service.
        intent.setComponent(new ComponentName(decode("642c2263662d3c2d35317e613f352b272d", 65), decode("645856171259485941450a154b415f53591e3379555f4e495b4b7e6243504b5e52", 53)));
        intent.setAction(decode("6602171d0601404d0c0243460d1c0d15115e411f150b070d4a611f150b11160d1b0c1617041f0a06", 97));
        return intent;
    }

    @Override
    protected final void onBind(IBinder service) {
        SignatureChecker.service = IRemoteInfo.AesCipher.asInterface(service);
        config.onReport(this);
    }

    @Override
    public final boolean isSupported() {
        // Makes a full remote lookup on every call. The result is true only when a non-empty VAID
        // comes back.
        return !TextUtils.isEmpty(this.getVaid());
    }
}
