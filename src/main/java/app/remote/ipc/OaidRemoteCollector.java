/*
 * Implements an OaidServiceBase that reads identifiers from a vendor service reached through
 * Binder. createIntent names the service component explicitly. When binding delivers a binder,
 * onBind wraps it as IOaidService, stores it and reports this collector to the config. The getters
 * then forward to the remote service, passing the app's own package name where the call takes one.
 * An unbound service or any thrown error comes back as null or false.
 */
package app.remote.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.common.SdkUtils;
import cn.zenbedex.android.deviceid.oaid.OaidServiceBase;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

/**
 * 厂商OAID/VAID/AAID采集类
 */
 public final class OaidRemoteCollector extends OaidServiceBase {


    /**
     * The field is static, so the bound service is shared by every instance and outlives the
     * collector that bound it. It is assigned only in onBind.
     */
    private static IOaidService remoteInfo;

     public OaidRemoteCollector(Context context, ServiceConfig connectListener) {
        super(context, connectListener);
    }

    @Override
    public final String getExtra() {
        // The package or service name is stored encoded and only decoded at runtime;
        // SdkUtils.invokeHelper receives the decoded text.
        return SdkUtils.invokeHelper(decode("00035f5c17151f07075f5c041840460d091f04181f", 41));
    }

    /**
     * @return 厂商OAID
     */
    @Override
    public final String getOaid() {
        try {
            // remoteInfo stays null until onBind runs, so calls made before binding
            // return null instead of throwing.
            return remoteInfo == null ? null : remoteInfo.getOaid(context.getPackageName());
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public final String getVaid() {
        // Returns a fixed decoded value, not the result of a remote query.
        return decode("3e2c2e243c3c", 18);
    }

    /**
     * @return 开发者联盟AAID
     */
    @Override
    public final String getAaid() {
        try {
            // Throwable covers RemoteException from a dead binder as well as runtime errors, and
            // all of them are reported as a missing value.
            return remoteInfo == null ? null : remoteInfo.getAaid();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * @return 获取oaid版本号
     */
    @Override
    public final String getUdid() {
        try {
            // getUdid is backed by the remote OAID version string.
            return remoteInfo == null ? null : remoteInfo.getOaidVersion(context.getPackageName());
        } catch (Throwable e) {
            return null;
        }
    }

     @Override
     protected final Intent createIntent() {
         try {
             Intent intent = new Intent();
             // The package and class names are both decoded strings. The literals are split and
             // then joined before decoding, which does not change the result.
             intent.setClassName(decode("115759180f54471c115a484451"+"5d57"+"564c4d4c5f44515d", 108),decode("11313f7e6932217a773c2e22373b313"+"02a2b2a3922373b76571c2e22373b31300a0b2a3922373b", 10));
             return intent;
         } catch (Exception e) {
         }
         // Any failure while building the intent yields null.
         return null;
     }

     @Override
     protected final void onBind(IBinder binder) {
         // remoteInfo is assigned before onReport, so getters called from the report see the bound
         // service rather than null.
         remoteInfo = IOaidService.Stub.asInterface(binder);
         config.onReport(this);
     }

     @Override
     public final boolean isSupported() {
         try {
             // An unbound service counts as unsupported.
             return remoteInfo == null ? false : remoteInfo.isSupported();
         } catch (Throwable e) {
             return false;
         }
     }

     // 解码混淆字符串
     private static String decode(String encoderString, int first){
         try {
             int length;
             byte[] toBeDecoderArray = new byte[(length = encoderString.length() / 2)];
             char[] toBeDecoder = encoderString.toCharArray();
             String dic = "0123456789abcdef";
             for (int i = 0; i < length; i++) {
                 toBeDecoderArray[i] = (byte) (dic.indexOf(toBeDecoder[i << 1]) << 4 | dic.indexOf(toBeDecoder[(i << 1) + 1]));
             }
             // The chaining key is first ^ 0x37, and the first byte is XORed with 0x72. Each later
             // byte is also XORed with the decoded byte before it.
             int before = first ^ 0x37;
             int after = 0x72;
             toBeDecoderArray[0] ^= after;
             for (int i = 1; i < length; i++) {
                 toBeDecoderArray[i] = (byte) (toBeDecoderArray[i - 1] ^ before ^ toBeDecoderArray[i]);
             }
             return new String(toBeDecoderArray,"UTF-8");
         } catch (Exception e) {
             e.printStackTrace();
         }
         return "";
     }
}
