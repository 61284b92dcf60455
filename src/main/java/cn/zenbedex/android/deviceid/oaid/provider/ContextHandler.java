/*
 * Queries identifiers from a remote service bound by explicit class name. The base class binds
 * using createIntent, and onBind wraps the binder as a RemoteIdService and reports this handler to
 * the config. The getters ask the stored proxy for the OAID, or for values tied to the package
 * name, and record a decoded message through addMessage when a call fails. Unlike the sibling
 * configs, support depends only on a successful bind, not on a returned value.
 */
package cn.zenbedex.android.deviceid.oaid.provider;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import app.explicit.binding.aidl.RemoteIdService;
import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

/**
 * 信息处理类
 */
public final class ContextHandler extends OaidServiceBase {

    /**
     * Null until binding completes; every getter returns null while it is unset.
     */
    private RemoteIdService remoteService;

    public ContextHandler(Context context, ServiceConfig config) {
        super(context, config);
    }

    /**
     * 解码
     *
     * @param text      需要解密的文本
     * @param secretKey 密钥
     * @return 解码后文本
     */
    private static String decode(String text, int secretKey) {
        // Returns an empty string if decoding throws, for example on empty input, where
        // exchangeBits indexes bytes[0] of an empty array.
        String result = "";
        try {
            result = new String(exchangeBits(hexString2Bytes(text), secretKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * hexString2Bytes
     *
     * @param text 需要解密的文本
     * @return byte[] byte数组
     */
    private static byte[] hexString2Bytes(String text) {
        // Each pair of lowercase hex digits becomes one byte, and an odd trailing character is
        // ignored. Example: "a3" gives (10 << 4) | 3 = 0xa3.
        int length = text.length() / 2;
        char[] stringChar = text.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) ((("0123456789abcdef".indexOf(stringChar[i * 2]) << 4)) | "0123456789abcdef".indexOf(stringChar[i * 2 + 1]));
        }
        return bytes;
    }

    private static byte[] exchangeBits(byte[] bytes, int secretKey) {
        // Undoes a running XOR in place. The first byte is XORed with 0x5a, and byte i with
        // randNum and the already decoded byte i-1. Example: key 0x7d makes randNum 0, so {0x5a,
        // 0x20} becomes {0x00, 0x20}.
        byte randNum = (byte) (secretKey ^ 0x7d);
        bytes[0] ^= 0x5a;
        for (int i = 1; i < bytes.length; i++) {
            bytes[i] ^= bytes[i - 1] ^ randNum;
        }
        return bytes;
    }

    @Override
    public String getAaid() {
        if (remoteService != null) {
            String pkgName = context.getPackageName();
            try {
                return remoteService.getAaid(pkgName);
            } catch (Throwable ignore) {
                // On failure a diagnostic is recorded rather than thrown, and the method falls
                // through to return null.
                addMessage(decode("1c466964686025357a2e266370353776696c2527757c632c327776657e6b67", 28));
            }
        }
        return null;
    }

    public String getServiceName() {
        return decode("090f11031b0614", 96);
    }

    @Override
    public String getOaid() {
        // Starts as null so that an unbound service or a failed call both return null; only the
        // failure adds a message.
        String oaid = null;
        if (remoteService != null) {
            try {
                oaid = remoteService.getOaid();
            } catch (Throwable ignore) {
                addMessage(decode("1c547b767a723727683c347162273c7d7b7e3735676e713e206564776c7975", 14));
            }
        }
        return oaid;
    }

    @Override
    public String getUdid() {
        if (remoteService != null) {
            String pkgName = context.getPackageName();
            try {
                // The UDID here is taken from the remote getVaid method for this package.
                return remoteService.getVaid(pkgName);
            } catch (Throwable ignore) {
                addMessage(decode("1c4c636e626a2f3f70242c697a3f2a6b63662f2d7f766926387d7c6f74616d", 22));
            }
        }
        return null;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        // Targets a specific package and class, so only that one service can receive the bind.
        intent.setClassName(
                decode("39404e0f115e40524a5745050343465a514a4106064d5f53464a40415b5a5b4853464a", 49),
                decode("39212f6e703f21332b3624646222273b302b2067672c3e32272b21203a3b3a2932272b66470c3e32272b01001a1b3a2932272b", 80));
        return intent;
    }

    @Override
    protected void onBind(IBinder service) {
        // The stub is wrapped before reporting, so getters reached from config.onReport can use
        // it.
        remoteService = RemoteIdService.Stub.asInterface(service);
        config.onReport(this);
    }

    @Override
    public boolean isSupported() {
        // True once bound, even if every getter would still return null.
        return remoteService != null;
    }
}
