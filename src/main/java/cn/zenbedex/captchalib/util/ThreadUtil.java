package cn.zenbedex.captchalib.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;

public final class ThreadUtil {

    /** Fixed thread name. */
    private static final String THREAD_NAME = decodeString("", 54);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final HandlerThread workerThread = new HandlerThread(THREAD_NAME);
    private static final Handler workerHandler;

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private ThreadUtil() {
    }

    /**
     * Run runnable on main thread.
     *
     * @param runnable the runnable
     */
    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Run runnable on main thread after delay millis.
     *
     * @param runnable the runnable
     * @param delayMillis the delay milliseconds
     */
    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Remove runnable from main thread.
     *
     * @param runnable the runnable
     */
    public static void removeFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Run runnable on worker thread.
     *
     * @param runnable the runnable
     */
    public static void runOnWorker(Runnable runnable) {
        workerHandler.post(runnable);
    }

    /**
     * Run runnable on worker thread after delay millis.
     *
     * @param runnable the runnable
     * @param delayMillis the delay milliseconds
     */
    public static void runOnWorkerDelayed(Runnable runnable, long delayMillis) {
        workerHandler.postDelayed(runnable, delayMillis);
    }

    public static String decodeString(String encoded, int seed) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "".indexOf(chars[idx]) << 4;
                int lo = "".indexOf(chars[idx + 1]);
                data[i] = (byte) (hi | lo);
            }
            byte xorKey = (byte) (seed ^ 0x78);
            data[0] ^= (byte) 64;
            byte last = data[0];
            for (int i = 1; i < len; i++) {
                byte current = data[i];
                data[i] = (byte) (last ^ data[i] ^ xorKey);
                last = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String input) {
        try {
            byte[] data = Base64.decode(input, 0);
            byte[] key = "".getBytes();
            for (int i = 0, ds = data.length, ks = key.length; i < ds; i++) {
                data[i] ^= key[i % ks];
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
