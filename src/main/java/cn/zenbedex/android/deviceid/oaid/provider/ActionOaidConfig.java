/*
 * Reads an advertising identifier from a remote service through a bound AIDL interface. The base
 * class drives binding: createIntent supplies an intent built from an action and a package, and
 * onBind receives the binder, wraps it and reports back to the config. getOaid then queries the
 * stored proxy, and isSupported depends on that result, while getVaid goes through SdkUtils
 * instead. The action, package, service name and helper argument are hex strings passed through
 * decode before use.
 */
package cn.zenbedex.android.deviceid.oaid.provider;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import app.binding.aidl.RemoteStringService;
import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

/**
 * oaid配置
 */
public final class ActionOaidConfig extends OaidServiceBase {

    /**
     * Null until onBind runs; getOaid checks it, so calls made before binding return null.
     */
    private RemoteStringService remoteService;

    static {
        decode("162c35373821", 27);
    }

    /**
     * oaid配置初始化
     *
     * @param context 上下文
     * @param config  配置
     */
    public ActionOaidConfig(Context context, ServiceConfig config) {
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
        // Stays empty if any step throws; an empty input, for example, makes randExchange touch
        // bytes[0] of a zero-length array, so the caller gets an empty string.
        String result = "";
        try {
            result = new String(randExchange(hexString2Bytes(text), secretKey), "UTF-8");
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
        // Two hex characters make one byte, and an odd trailing character is dropped; indexOf
        // finds only lowercase digits. Example: "4a" gives (4 << 4) | 10 = 0x4a.
        int length = text.length() / 2;
        char[] stringChar = text.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) ((("0123456789abcdef".indexOf(stringChar[i * 2]) << 4)) | "0123456789abcdef".indexOf(stringChar[i * 2 + 1]));
        }
        return bytes;
    }

    /**
     * randExchange
     *
     * @param bytes     byte数组
     * @param secretKey 密钥
     * @return byte[] byte数组
     */
    private static byte[] randExchange(byte[] bytes, int secretKey) {
        // Works in place on the array. The first byte is XORed with 0x41, and each later byte is
        // XORed with the already changed previous byte and randNum. Example with secretKey 0x29,
        // so randNum is 0: bytes {0x41, 0x10} become {0x00, 0x10}.
        byte randNum = (byte) (secretKey ^ 0x29);
        bytes[0] ^= 0x41;
        for (int i = 1; i < bytes.length; i++) {
            bytes[i] ^= bytes[i - 1] ^ randNum;
        }
        return bytes;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(decode("227977362e6f7e786f28346a607e7f74666a7f733e146a607e72786279796362716a7f73", 92));
        intent.setPackage(decode("22151b5a5f040d0f0b155e5f060714", 48));
        return intent;
    }

    public String getServiceName() {
        return decode("09656c6e6a74", 81);
    }

    @Override
    protected void onBind(IBinder iBinder) {
        // The proxy is stored before reporting, so any getter called from config.onReport already
        // sees the bound service.
        remoteService = RemoteStringService.Stub.asInterface(iBinder);
        config.onReport(this);
    }

    @Override
    public boolean isSupported() {
        // An unbound service or a failed remote call makes getOaid return null, so support means a
        // non-empty identifier actually came back.
        return !TextUtils.isEmpty(getOaid());
    }

    @Override
    public String getOaid() {
        try {
            // Any Throwable from the remote call, such as a dead binder, is swallowed and becomes
            // null.
            if (remoteService != null) {
                return remoteService.getKey();
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public String getUdid() {
        return null;
    }

    @Override
    public String getAaid() {
        return null;
    }

    /**
     * 获取自定义ID
     *
     * @return 自定义ID
     */
    @Override
    public String getVaid() {
        // Unlike the other getters, this value comes from SdkUtils.invokeHelper rather than from
        // the bound service.
        return SdkUtils.invokeHelper(decode("332a767b202b323f7d6f2420362d3136777c3f2f2b", 30));
    }
}
