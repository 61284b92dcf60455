package app.download;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.StatConstants.ParamKeys;

/**
 * The device token of the stats: asked from the token service with the app's facts, and kept in
 * the SDK's {@link SecureStore}.
 */
public class TokenManager {
    public static final String STORE = "dgb";
    public static final String SECTION = "stat";
    public static final String KEY_TOKEN = "tk";
    public static final StringCodec STRING = new StringCodec();
    public static final Map<String, String> JSON = Collections.singletonMap("Content-Type", "application/json");

    public static volatile String token;
    public static SecureStore store;

    /** UTF-8 strings in the secure store. */
    public static class StringCodec implements Listener<String>, Callbacks.Deserializer<String> {
        @Override
        public byte[] toBytes(Object value) {
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Object fromBytes(byte[] bytes) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The SDK's section of its secure store. */
    public static synchronized Callbacks values(Context context) {
        if (store == null || store.isClosed()) {
            store = SecureStore.open(context.getApplicationContext(), STORE, EnvConfig.getSecretKey());
        }
        return store.getValue(SECTION);
    }

    /**
     * The stored token, or null while there is none; then, once the service URL is set, one is
     * asked for on the worker thread. Safe to call before init and on any thread.
     */
    public static String getToken(Context context) {
        if (token == null && context != null) {
            token = values(context).get(KEY_TOKEN, null, STRING);
            if (token == null && LogConfig.getServerUrl(ServiceUrls.TOKEN, context) != null) {
                final Context app = context.getApplicationContext();
                Scheduler.postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        detectTokenReset(app);
                    }
                });
            }
        }
        return token;
    }

    /**
     * Asks the token service (blocking) and returns its token when it differs from the stored one,
     * which it then replaces; null when it is the same or none came.
     */
    public static String detectTokenReset(Context context) {
        String url = LogConfig.getServerUrl(ServiceUrls.TOKEN, context);
        if (url == null) {
            return null;
        }
        String stored = values(context).get(KEY_TOKEN, null, STRING);
        String fresh = fetch(context, url, stored);
        if (fresh == null || fresh.equals(stored)) {
            return null;
        }
        values(context).put(KEY_TOKEN, fresh, STRING);
        token = fresh;
        return fresh;
    }

    /** POSTs the app's facts as JSON; the answer's "tk" is the token. */
    public static String fetch(Context context, String url, String stored) {
        BaseAppInfo app = new BaseAppInfo(context.getPackageName(), context, LcManager.getLc(context));
        JSONObject query = new JSONObject();
        final String[] answer = new String[1];
        try {
            query.put(ParamKeys.PACKAGE, app.getPackageName());
            query.put(ParamKeys.VERSION_NAME, app.getVersionName());
            query.put(ParamKeys.VERSION, app.getVersionCode());
            query.put(ParamKeys.LANGUAGE_CODE, app.getChannel());
            query.put(ParamKeys.SIGN_MD5, app.getSignature());
            query.put(ParamKeys.IS_SYSTEM, app.getSystemApp());
            query.put(ParamKeys.TOKEN, stored);
            query.put(ParamKeys.MODEL, Build.MODEL);
            query.put(ParamKeys.SDK, Build.VERSION.SDK_INT);
            query.put(ParamKeys.VENDOR, Build.MANUFACTURER);
            query.put(ParamKeys.LOCALE, Locale.getDefault().toString());
        } catch (JSONException e) {
            return null;
        }
        final CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher.getInstance().sendBinaryPostRequest(context, 1, url,
                query.toString().getBytes(StandardCharsets.UTF_8), null, null, JSON, new DownloadListener() {
                    @Override
                    public void onComplete(Context context, DownloadRequest request, byte[] body) {
                        try {
                            if (body != null) {
                                answer[0] = new JSONObject(new String(body, StandardCharsets.UTF_8))
                                        .optString(ParamKeys.TOKEN, null);
                            }
                        } catch (JSONException e) {
                            Logger.e("token answer unreadable", e);
                        }
                        done.countDown();
                    }
                });
        try {
            done.await(TaskDispatcher.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        return answer[0];
    }
}
