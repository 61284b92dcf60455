/*
 * Checks whether a content-provider-backed id source is usable; it supplies no ids. The three id
 * getters return null and start only hands the instance to the shared config, so the real work is
 * in isSupported. isSupported gets a Context by reflectively calling a static method on a class
 * whose name is decoded at runtime. It then uses checkFlag to query a content URI and compare one
 * column of the first row with a decoded constant. decodeString decodes every literal at runtime.
 */
package cn.zenbedex.android.collector.core.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.zenbedex.android.deviceid.oaid.MessageCollector;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ContentProviderSource extends MessageCollector {

    static {
        // The results are discarded, so this block only runs decodeString once per string when the
        // class loads.
        decodeString("2e21292c", 114);
        decodeString("2a2d38292b2731", 99);
        decodeString("394852464f", 12);
        decodeString("20323431", 111);
        decodeString("2c31363c", 110);
        decodeString("3c5350554a48534454", 6);
        decodeString("2c242932392332663d2864242a6b6b20243b277360223d3c206369373d232f253f3f276c", 123);
        decodeString("39607f7a", 36);
    }

    @Override
    public final String getVaid() {
        return null;
    }

    public final String getSourceName() {
        return decodeString("0271756a76", 42);
    }

    @Override
    public final String getOaid() {
        return null;
    }

    @Override
    public final String getAaid() {
        return null;
    }

    @Override
    public final void start(ScheduledThreadPoolExecutor threadPoolScheduler) {
        // The executor is not used; the report to config happens synchronously on the caller's
        // thread.
        config.onReport(this);
    }

    @Override
    public final boolean isSupported() {
        Context context = null;
        try {
            // invoke is called with a null receiver, so the reflected method must be static. Any
            // failure, such as a missing class or method or an exception thrown inside it, is
            // swallowed and leaves context null. The Context passed to the constructor is not used
            // here.
            Method method = Class.forName(
                    decodeString("2e2f2a363d262d6a6f31207e4f02373d3f3f3d2d0d1c3a372425", 115)
            ).getMethod(decodeString("2c766760776b7a5551607c656a62757d6661", 51));
            method.setAccessible(true);
            context = (Context) method.invoke(null);
        } catch (Throwable e) {
        }

        if (context == null) {
            return false;
        }

        return checkFlag(context);
    }

    public ContentProviderSource(Context context, ServiceConfig config) {
        super(context, config);
    }

    // Decodes an obfuscated hex string.
    private static String decodeString(String value, int key) {
        try {
            // Each pair of lowercase hex characters becomes one byte, for example "a5" gives 0xa5.
            // An odd trailing character is ignored. A character outside "0123456789abcdef" makes
            // indexOf return -1 and yields a wrong byte rather than an error.
            int len = value.length() / 2;
            char[] toCharArray = value.toCharArray();
            byte[] b = new byte[len];
            for (int i = 0; i < len; i++) {
                int h = toCharArray[i * 2];
                int u = "0123456789abcdef".indexOf(h) << 4;
                int l = toCharArray[(i * 2) + 1];
                b[i] = (byte) (u | "0123456789abcdef".indexOf(l));
            }
            // The first byte is XORed only with a fixed constant. Each later byte is XORed with
            // the previous decoded byte and the derived key, so bytes must be decoded strictly
            // left to right. An empty input fails at b[0] and falls through to the catch.
            byte exKey = (byte) (key ^ 0x53);
            byte preByte = (byte) (b[0] ^ 0x4f);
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

    private static boolean checkFlag(Context context) {
        Uri uri = Uri.parse(
                decodeString("2c363b202b3120742f3a7636387979323629356172302f2e32717b252f313d372d2d357e",
                        105)
        );
        // The selection is null but one selection argument is passed. This call is outside any
        // try, so a provider exception propagates out of isSupported.
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{decodeString("3c2427223d3f243323", 113)}, null);

        if (cursor != null && cursor.moveToFirst()) {
            String value = null;
            try {
                // If the column is missing, getColumnIndex returns -1 and getString throws; the
                // cursor is closed and the result is false.
                value = cursor.getString(cursor.getColumnIndex(decodeString("390d17030a", 73)));
            } catch (Throwable e) {
                cursor.close();
                return false;
            }
            cursor.close();
            // The constant is the receiver of equals, so a null column value gives false.
            return decodeString("7f", 123).equals(value);
        } else if (cursor != null) {
            cursor.close();
        }
        return false;
    }
}
