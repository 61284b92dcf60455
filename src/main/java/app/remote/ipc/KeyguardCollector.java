/*
 * Implements a MessageCollector that answers identifier queries from the system KeyguardManager
 * instead of a bound service. The manager is looked up once, in the constructor. getAaid and
 * isSupported call no-argument methods on it by reflection, using method names decoded at runtime,
 * and turn any failure into null or false. start reports this collector to the config at once, so
 * values are read only when a caller asks for them.
 */
package app.remote.ipc;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.android.deviceid.oaid.MessageCollector;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

/**
 * 屏幕锁采集器
 */
 public final class KeyguardCollector extends MessageCollector {

    private final KeyguardManager keyguardManager;

     public KeyguardCollector(Context context, ServiceConfig connectListener) {
        super(context, connectListener);
        // getSystemService is called with a decoded service name. A null result leaves
        // keyguardManager null, and the getters check for that.
        this.keyguardManager = (KeyguardManager) context.getSystemService(decode("50554745494f484d",67));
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
             // Here the chaining key depends on first: for first = 67, 67 ^ 0x18 = 0x5b. The first
             // byte is XORed with 0x3b.
             int before = first ^ 0x18;
             int after = 0x3b;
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

    /**
     * 获取厂商OAID
     * @return OAID
     */
    @Override
    public final String getOaid() {
        // This source offers no OAID, so callers always get null.
        return null;
    }

    @Override
    public final String getVaid() {
        return decode("780d213d3725", 57);
    }

    /**
     * 获取开发者联盟AAID
     * @return AAID
     */
    @Override
    public final String getAaid() {
        try {
            if (keyguardManager != null) {
                // getDeclaredMethod only sees methods declared on the manager's runtime class, not
                // inherited ones. A missing method throws, and the catch returns null.
                Object obj = keyguardManager.getClass().getDeclaredMethod(decode("5433282b36391f103633", 38)).invoke(keyguardManager);
                return obj == null ? null : obj.toString();
            } else {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取oaid版本号
     * @return oaidVersion
     */
    @Override
    public final String getUdid() {
        return null;
    }

    @Override
    public final void start(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        // The executor is not used; reporting happens synchronously on the calling thread.
        config.onReport(this);
    }

    @Override
    public final boolean isSupported() {
        try {
            if (keyguardManager != null) {
                Object obj = keyguardManager.getClass().getDeclaredMethod(decode("525b616744415e5c475040",89)).invoke(keyguardManager);
                // A null result counts as unsupported. A non-Boolean result throws
                // ClassCastException, which the catch turns into false.
                return obj == null ? false : (Boolean)obj;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }
}
