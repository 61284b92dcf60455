/*
 * Public entry point that configures the SDK and forwards its calls to other components. init must
 * run first: it sets the lc strategy and installs a URL provider whose getters build each service
 * URL from params.sUrl. It then applies the environment and toggles and starts ChannelConfig with
 * params.rUrl plus "/get". The other methods delegate, and feedback and dp move their work onto
 * the worker thread through postWorker and Scheduler.
 */
package sdk.core.io;

import android.content.Context;
import android.text.TextUtils;

import com.galvotor.proguard.UrlUtils;

import app.download.ChannelConfig;
import app.download.ChannelManager;
import app.download.EventTracker;
import app.download.FeedbackApi;
import app.download.LcManager;
import app.download.Scheduler;
import app.download.ServiceUrlHelper;
import app.download.ServiceUrls;
import app.download.TokenManager;

import org.json.JSONObject;

/**
 * sdk调用api入口
 */
public class SdkEntry {
    public static final String VERSION = "VERSION-1.6.3";

    /**
     * init
     */

    public static class InitParams {
        public Context context;
        public String sUrl;
        public String rUrl;
        public boolean debug;
        public String env;
        public int lcStrategy;

        // sw
        public boolean swAppList = false;
        public boolean swUReturn = false;

    }

    /**
     * params and params.context must be non-null, because context.getPackageName() is called
     * below. The boolean result of setStrategy is ignored, so an invalid lcStrategy leaves the
     * previous strategy in place, which is 1 by default.
     */
    public static void init(final InitParams params) {

        // lc
        LcManager.setStrategy(params.lcStrategy);

        // The anonymous provider captures params, so each URL is built from params.sUrl at the
        // moment a getter runs. The app-info and token getters both produce the "/api/tokens"
        // path.
        ServiceUrls.setServiceUrls(new ServiceUrls.UrlProvider() {
            @Override
            public String getSERVICE_URL_FEEDBACK() {
                return UrlUtils.appendPath(new StringBuilder(), params.sUrl, "/feedback");
            }

            @Override
            public String getSERVICE_URL_DATA() {
                return UrlUtils.appendPath(new StringBuilder(), params.sUrl, "/api/data");
            }

            @Override
            public String getSERVICE_URL_APPINFO() {
                return UrlUtils.appendPath(new StringBuilder(), params.sUrl, "/api/tokens");
            }

            @Override
            public String getSERVICE_URL_TOKEN() {
                return UrlUtils.appendPath(new StringBuilder(), params.sUrl, "/api/tokens");
            }
        });

        // env
        ServiceUrls.setEnvironment(params.env);

        // toggle
        ServiceUrls.setUploadEnabled(params.context, params.swAppList);

        ServiceUrls.setEnabled(params.swUReturn);

        // set params
        ChannelConfig.StartParams crp = new ChannelConfig.StartParams();
        crp.url = UrlUtils.appendPath(new StringBuilder(), params.rUrl, "/get");
        crp.context = params.context;
        crp.debug = params.debug;
        crp.packageName = params.context.getPackageName();
        crp.env = params.env;
        // start
        ChannelConfig.start(crp);
    }

    public static void initCh(Context context, String ch) {
        ChannelManager cm = ChannelManager.getInstance(context);
        // reset runs before configure, so the channel passed here replaces whatever state the
        // manager held before.
        cm.reset();
        cm.configure(true, ch);
    }

    /**
     * api
     */
    // lc
    public static String getLC(final Context context) {
        return LcManager.getLc(context);
    }

    public static String getTK(Context context) {
        return TokenManager.getToken(context);
    }

    public static String gSUrl(Context context) {
        return ServiceUrlHelper.getServiceUrl(context);
    }

    public static String detectTokenReset(Context context) {
        return TokenManager.detectTokenReset(context);
    }

    public static void onStart(Context context) {
        EventTracker.getInstance(context).reportStart();
    }

    public static void onAlive(Context context) {
        EventTracker.getInstance(context).reportAlive();
    }

    // feedback
    public static void feedback(final Context context, final String feedback) {
        // Any exception from sending feedback is swallowed on the worker thread, so the caller
        // gets no signal that it failed.
        postWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    FeedbackApi.sendFeedback(context, feedback);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public interface DPCallback {
        void onData(String k, String v);
    }

    // dp
    public static void dp(final String key, final DPCallback dpCallback) {
        // The worker task delivers a value ChannelConfig already holds, but only if it is
        // non-empty. The listener registered next receives later arrivals, so dpCallback can be
        // called more than once, once from each path.
        postWorker(new Runnable() {
            @Override
            public void run() {
                String datapoint = ChannelConfig.getData(key);
                if (!TextUtils.isEmpty(datapoint)) {
                    dpCallback.onData(key, datapoint);
                }
            }
        });
        ChannelConfig.registerListener(key, new ChannelConfig.DataListener() {
            @Override
            public void onDataArrive(String k, String v) {
                dpCallback.onData(k, v);
            }
        });
    }

    // event

    public static void event(Context c, String key, String value) {
        // Every event is tracked with the same fixed numeric arguments, and only the key and value
        // vary per call.
        EventTracker.getInstance(c)
                .track(key, 0, 1, 4, value);
    }

    public static void json(Context c, String key, JSONObject object) {
        // A null object is recorded as the four-character string "null" rather than being skipped.
        event(c, key, object != null ? object.toString() : "null");
    }


    /**
     * scheduler
     */
    // post
    public static void postUI(final Runnable runnable) {
        Scheduler.postToUi(runnable);
    }

    public static void postWorker(final Runnable runnable) {
        Scheduler.postToWorker(runnable);
    }

    // delay
    public static void postUIDelay(final Runnable runnable, final int delayMillis) {
        Scheduler.postToUiDelayed(runnable, delayMillis);
    }

    public static void postWorkerDelay(final Runnable runnable, final int delayMillis) {
        Scheduler.postToWorkerDelayed(runnable, delayMillis);
    }

}
