/*
 * Reads device ids from a class loaded by name through reflection. The constructor loads the
 * class, creates an instance with its no-argument constructor, and keeps both in fields. Each id
 * getter looks up a declared method by decoded name that takes a Context, invokes it on that
 * instance with the stored context, and returns null on any failure. getUdid does not use the
 * instance; it joins four SdkUtils.invokeHelper results with decoded separators.
 */
package cn.zenbedex.android.collector.core.source;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.deviceid.oaid.MessageCollector;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;
import cn.zenbedex.android.common.SdkUtils;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class DeviceIdProvider extends MessageCollector {

    /**
     * Stays null when the class is missing or instantiation fails. cls can be set while object is
     * null.
     */
    private Object object;
    private Class cls;


    @Override
    public final String getVaid() {
        if (object == null) {
            return null;
        }
        try {
            // getDeclaredMethod finds only methods declared on cls itself, not inherited ones.
            // Without setAccessible, a non-public method makes invoke throw, which is caught and
            // returns null.
            Method method = cls.getDeclaredMethod(decodeString("513b281b2e3134", 43), Context.class);
            return (String) method.invoke(object, context);
        } catch (Throwable t) {
            return null;
        }
    }

    public final String getSourceName() {
        return decodeString("6e7e67616d6b", 125);
    }

    @Override
    public final String getOaid() {
        if (object == null) {
            return null;
        }
        try {
            Method method = cls.getDeclaredMethod(decodeString("51190a20151316", 9), Context.class);
            return (String) method.invoke(object, context);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public final String getAaid() {
        if (object == null) {
            return null;
        }
        try {
            Method method = cls.getDeclaredMethod(decodeString("512b381c292124", 59), Context.class);
            return (String) method.invoke(object, context);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public final void start(ScheduledThreadPoolExecutor threadPoolScheduler) {
        config.onReport(this);
    }

    @Override
    public final boolean isSupported() {
        // Uses ||, so this returns true when the class loaded but instantiation failed; in that
        // case every id getter still returns null.
        return cls != null || object != null;
    }

    public DeviceIdProvider(Context context, ServiceConfig config) {
        super(context, config);
        try {
            // Any failure here is swallowed, leaving one or both fields null; the constructor
            // itself never throws from this block.
            cls = Class.forName(decodeString("55424c0d0141445853484304094304094a53520c29637a6c535751434f59756a5352", 92));
            object = cls.newInstance();
        } catch (Throwable t) {
        }
    }

    // Decodes an obfuscated hex string.
    private static String decodeString(String value, int key) {
        try {
            int len = value.length() / 2;
            char[] toCharArray = value.toCharArray();
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++) {
                int h = toCharArray[i * 2];
                int u = "0123456789abcdef".indexOf(h) << 4;
                int l = toCharArray[(i * 2) + 1];
                b[i] = (byte) (u | "0123456789abcdef".indexOf(l));
            }
            // Same hex-and-chained-XOR scheme as the other source classes, but with this class's
            // own pair of constants.
            byte exKey = (byte) (key ^ 0x12);
            byte preByte = (byte) (b[0] ^ 0x36);
            b[0] = preByte;
            for (int i = 1; i < len; i++) {
                b[i] = (byte) (preByte ^ b[i] ^ exKey);
                preByte = b[i];
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getUdid() {
        // Three parts are fetched first so they can be checked for emptiness; the second part is
        // fetched only if at least one of them has content.
        String thirdPart = SdkUtils.invokeHelper(decodeString("4414484a0d15154e52154e511a1e08130f084949060501", 27));
        String fourthPart = SdkUtils.invokeHelper(decodeString("4424787a3d25257e612a2e38233f3879743532380312243d31", 43));
        String firstPart = SdkUtils.invokeHelper(decodeString("44712d2f6870702b37702b347f7b6d766a6d2c2160676d", 126));

        if (TextUtils.isEmpty(firstPart) && TextUtils.isEmpty(fourthPart)
                && TextUtils.isEmpty(thirdPart)) {
            // TextUtils.isEmpty treats null as empty, so three null or empty results give null.
            return null;
        }

        String secondPart = SdkUtils.invokeHelper(decodeString("447f232e757e676a283a7175637864632225656f73756a6a6978776f", 112));

        // String concatenation renders a null part as the text "null". For example, if only
        // firstPart is "A", the result is "A", a separator, then secondPart, followed by two
        // "null" parts, each after its own separator.
        return firstPart + decodeString("4a", 109) + secondPart
                + decodeString("4a", 20) + thirdPart
                + decodeString("4a", 76) + fourthPart;
    }
}
