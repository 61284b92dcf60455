/*
 * Holds process-wide helpers: three thread pools reached through static execute methods, a cached
 * application Context, hashing and hex conversion, and a call into native code through HelperJNI.
 * The pools live in one instance built the first time an execute method touches InstanceHolder.
 * hashString and hashBytes run a MessageDigest whose algorithm name is decoded at runtime and pass
 * the digest to toHex; any exception becomes an empty string. init must be called before
 * getAppContext returns anything but null.
 */
package cn.zenbedex.android.common;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkUtils {
    private final ThreadPoolExecutor cachedExecutor;
    private final ThreadPoolExecutor cpuExecutor;
    private final ThreadPoolExecutor ioExecutor;

    private SdkUtils() {
        int processors = Runtime.getRuntime().availableProcessors();
        // Core size is the processor count, growing by up to three threads only once the queue of
        // 8 is full; with 4 cores, 15 tasks fit (7 running, 8 queued) and a 16th is rejected by
        // the default policy with RejectedExecutionException thrown from executeCpu.
        this.cpuExecutor = new ThreadPoolExecutor(processors, processors + 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(8), new NamedThreadFactory());
        // At most 4 running plus 4 queued; beyond that DiscardOldestPolicy drops the oldest queued
        // task without notice to admit the new one, so io work can be lost under load.
        this.ioExecutor = new ThreadPoolExecutor(2, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(4), new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        // A SynchronousQueue holds no tasks, so each one either takes an idle thread or starts a
        // new one with no upper bound; idle threads beyond the single core thread exit after 5
        // seconds.
        this.cachedExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 5000, TimeUnit.MILLISECONDS, new SynchronousQueue(), new NamedThreadFactory());
    }

    /**
     * Used only by InstanceHolder; the byte argument does not affect construction.
     */
    SdkUtils(byte b) {
        this();
    }

    public static void executeCpu(Runnable runnable) {
        InstanceHolder.INSTANCE.cpuExecutor.execute(runnable);
    }

    public static void executeIo(Runnable runnable) {
        InstanceHolder.INSTANCE.ioExecutor.execute(runnable);
    }

    public static void executeCached(Runnable runnable) {
        InstanceHolder.INSTANCE.cachedExecutor.execute(runnable);
    }

    /**
     * Loaded only when an execute method first reads INSTANCE, so the pools are created lazily and
     * exactly once under the JVM's class-initialization locking.
     */
    static final class InstanceHolder {
        static final SdkUtils INSTANCE = new SdkUtils((byte) 0);
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        // Decodes a hex string whose bytes are XOR-chained with a fixed key
        private static String decode(String str, int i) {
            try {
                int length = str.length() / 2;
                char[] charArray = str.toCharArray();
                byte[] bArr = new byte[length];
                for (int i2 = 0; i2 < length; i2++) {
                    int i3 = i2 << 1;
                    bArr[i2] = (byte) ((("0123456789abcdef".indexOf(charArray[i3]) << 4) | "0123456789abcdef".indexOf(charArray[i3 + 1])) & 255);
                }
                // The first byte is XORed with 29 and each later byte with 21 and its decoded
                // predecessor; the integer argument does not enter the result.
                bArr[0] = (byte) (bArr[0] ^ 29);
                byte b = bArr[0];
                for (int i4 = 1; i4 < length; i4++) {
                    bArr[i4] = (byte) ((bArr[i4] ^ b) ^ 21);
                    b = bArr[i4];
                }
                return new String(bArr, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override // java.util.concurrent.ThreadFactory
        public final Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Threads from all three pools get the same decoded name, so they cannot be told apart
            // by name.
            thread.setName(decode("690e141c16040e", 122));
            return thread;
        }
    }

    private static Context appContext = null;

    public static void init(Context context) {
        // Only the first non-null context is kept and later calls change nothing; storing the
        // application context avoids holding an Activity.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static String hashString(String str) {
        String str2 = "";
        try {
            MessageDigest instance = MessageDigest.getInstance(decode("243f2d483b2327", 30));
            // The input is encoded with a charset name decoded at runtime; a null str throws
            // inside the try and yields the empty string.
            instance.update(str.getBytes(decode("2242512856", 121)));
            return toHex(instance.digest());
        } catch (Exception e) {
            return str2;
        }
    }

    public static String hashBytes(byte[] bArr) {
        String str = "";
        try {
            MessageDigest instance = MessageDigest.getInstance(decode("246b791c6f7773", 74));
            instance.update(bArr);
            return toHex(instance.digest());
        } catch (Exception e) {
            return str;
        }
    }

    public static String toHex(byte[] bArr) {
        String hexString;
        if (bArr == null) {
            return "";
        }
        // Each byte is masked to 0..255, padded to two digits and uppercased; for example byte -1
        // becomes 255, then "ff", then "FF", and 10 becomes "a", then "0A".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bArr.length; i++) {
            String hexString2 = Integer.toHexString(bArr[i] & 0xFF);
            if (hexString2.length() == 1) {
                hexString = "0" + hexString2;
            } else {
                hexString = hexString2;
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static byte[] fromHex(String str) {
        // Empty input gives null rather than an empty array; a non-hex character makes parseInt
        // throw NumberFormatException, which is not caught here.
        if (str.length() <= 0) {
            return null;
        }
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < str.length() / 2; i++) {
            int i2 = i << 1;
            int i3 = i2 + 1;
            // For "A5", 10 << 4 is 160, cast to byte -96, plus 5 gives -91, and & 255 then the
            // byte cast keep 0xA5.
            bArr[i] = (byte) ((((byte) (Integer.parseInt(str.substring(i2, i3), 16) << 4)) + ((byte) Integer.parseInt(str.substring(i3, i2 + 2), 16))) & 255);
        }
        return bArr;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    private static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 << 1;
                bArr[i2] = (byte) ((("0123456789abcdef".indexOf(charArray[i3]) << 4) | "0123456789abcdef".indexOf(charArray[i3 + 1])) & 255);
            }
            // Same chained scheme as the other helpers, here with constants 58 and 119.
            byte b = (byte) (i ^ 58);
            bArr[0] = (byte) (bArr[0] ^ 119);
            byte b2 = bArr[0];
            for (int i4 = 1; i4 < length; i4++) {
                bArr[i4] = (byte) ((b ^ bArr[i4]) ^ b2);
                b2 = bArr[i4];
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String invokeHelper(String str) {
        // Passes 52 and the string to native code through HelperJNI; the result is cast to String,
        // so a non-String return throws ClassCastException.
        String str2 = (String) HelperJNI.₵₲₲₵₲₵¢(52, new Object[]{str});
        // Null and empty native results both come back as an empty string, so callers never
        // receive null.
        if (str2 == null) {
            return "";
        }
        if (TextUtils.isEmpty(str2)) {
            return "";
        }
        return str2;
    }

    public static boolean isDebuggable(Context context) {
        // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, set when the manifest marks the app
        // debuggable.
        return context != null && context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
    }
}
