/*
 * Is a single shared broadcast receiver that notifies registered callbacks when the network type
 * reported by DeviceInfo changes. register attaches the shared instance with an action filter and
 * a sender permission, and at once replays any intent the system returns, so lastVersion gets a
 * starting value. On each matching broadcast, callbacks run only when the type has changed, the
 * device is connected and the previous type was 0. The new type is then stored. Callbacks can be
 * added at any time, whether or not the receiver is registered.
 */
package cn.zenbedex.android.config.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.zenbedex.android.deviceid.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 广播接收器，提供注册广播和更新监听器回调的能力
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public interface UserCallback {
        void onUpdate();
    }

    /**
     * Set by register and never cleared in this class; unregister reads it.
     */
    private static boolean registered = false;

    /**
     * 单例模式: 延迟加载
     */
    static final class Holder {
        /**
         * 单例模式: 延迟加载
         */
        private static final ConnectivityReceiver INSTANCE = new ConnectivityReceiver();

    }

    /**
     * 更新回调列表
     */
    private List listeners;

    /**
     * 上次记录的版本号
     */
    private int lastVersion;

    /**
     * 默认构造
     */
    public ConnectivityReceiver() {
        this.listeners = new ArrayList();
        // -1 stands for "no broadcast seen yet", so the first broadcast only records the type and
        // notifies no one.
        this.lastVersion = -1;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any Throwable, from DeviceInfo or from a callback, is swallowed. When it happens, the
        // remaining callbacks are skipped and lastVersion keeps its old value.
        try {
            // This decoding runs on every broadcast. An intent with any other action, or a null
            // intent, is ignored.
            String action = decode("7726233f342f246369223873642528296944252829222f" + "3e34363634242f35222026202b", 88);
            // 判断Intent内容
            if (intent != null && action.equals(intent.getAction())) {
                // 获取本机版本号
                int version = DeviceInfo.getNetworkType(context);
                // 版本号有变更时处理监听器
                if (lastVersion != version) {
                    if (DeviceInfo.isConnected(context)) {
                        for (Object callback : listeners) {
                        }
                        // For example, with lastVersion 0, a change to type 1 while connected
                        // notifies every non-null callback. A change from 1 to 2 only updates
                        // lastVersion.
                        if (lastVersion == 0) {
                            for (UserCallback callback : (List<UserCallback>) listeners) {
                                if (null != callback) {
                                    callback.onUpdate();
                                }
                            }
                        }
                    } else {
                        for (Object callback : listeners) {
                        }
                    }

                    // 记录版本号
                    lastVersion = version;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 解码十六进制编码的混淆字符串
     */
    private static String decode(String src, int timestamp) {
        // This follows the same pair-to-byte and chained-XOR steps as the decoder in Token, but
        // the first byte is XORed with 0x16 and the per-byte key comes from the timestamp
        // argument.
        try {
            int ivLen = 4;
            int nbsrc = src.length() / 2;
            final char[] charsrc = src.toCharArray();
            byte[] bytesrc = new byte[nbsrc];
            String hexs = "0123456789abcdef";
            for (int i = 0; i < nbsrc; i++) {
                int bt = (hexs.indexOf(charsrc[i * 2]) << ivLen) | hexs.indexOf(charsrc[i * 2 + 1]);
                bytesrc[i] = (byte) bt;
            }
            int ascii = 113;
            // The key is truncated to a byte; for example, timestamp 88 gives 88 ^ 113 = 41.
            byte key = (byte) (timestamp ^ ascii);
            bytesrc[0] ^= 0x16;
            byte xor = bytesrc[0];
            for (int i = 1; i < bytesrc.length; i++) {
                bytesrc[i] = (byte) (xor ^ bytesrc[i] ^ key);
                xor = bytesrc[i];
            }
            return new String(bytesrc, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 提供注册接口
     * 
     * @param context
     *            A {@link Context} instance
     */
    public static void register(Context context) {
        String action = decode("771b1e020912195e541f054e5918151454791815141f1203090b0b091912081f1d1b1d16", 101);
        IntentFilter filter = new IntentFilter(action);
        String permission = decode("75474908155e5c544f514b514d4a0b075b56454e4c49594c11115b", 58);
        // Passing a permission means only broadcasters holding it are delivered. The return value
        // is the current sticky intent matching the filter, or null.
        Intent i = context.registerReceiver(Holder.INSTANCE, filter, permission, null);
        if (null != i) {
            Holder.INSTANCE.onReceive(context, i);
        }

        registered = true;
    }

    /**
     * 添加更新监听器
     * 
     * @param callback
     *            A {@link UserCallback} instance
     */
    public static void addListener(UserCallback callback) {
        if (null == callback) {
            return;
        }

        // contains compares with equals, so a callback equal to one already held is not added a
        // second time.
        if (!Holder.INSTANCE.listeners.contains(callback)) {
            Holder.INSTANCE.listeners.add(callback);
        }
    }

    /**
     * 提供关闭接口
     * 
     * @param context
     *            A {@link Context} instance
     */
    public static void unregister(Context context) {
        // unregisterReceiver is called only if register has run in this process.
        if (registered) {
            context.unregisterReceiver(Holder.INSTANCE);
        }
    }
}
