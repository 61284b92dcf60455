/*
 * Sends a feedback message by building a JSON "question" from the token, message, app name,
 * version and optional extra data. It form-encodes that JSON as UTF-8 and uploads it to the
 * feedback server URL. sendFeedback and sendFeedbackExtra read the app name and version from the
 * application context, then hand off to submitFeedback, which assembles and uploads the request.
 */
package app.download;

import android.content.Context;

import com.galvotor.proguard.StrBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackApi {

    public static final String TAG = "stat.DApi";
    public static final String PRODUCT_ID = "DFB";

    public static boolean sendFeedback(Context context, String message)
        throws JSONException {
        return sendFeedbackExtra(context, message, null);
    }


    public static String getAccount(Context context) {
        return null;
    }

    /**
     * Looks up the token through the application context. Any exception yields null, which leaves
     * the token field out of the request.
     */
    public static String getToken(Context context) {
        try {
            return TokenManager.getToken(context.getApplicationContext());
        } catch (Exception ex) {
        }
        return null;
    }

    public static boolean sendFeedbackExtra(Context context, String message,
        JSONObject extra)
        throws JSONException {
        context = context.getApplicationContext();
        String appName = AppInfo.getAppName(context);
        String appVersion = AppInfo.getAppVersion(context);
        return submitFeedback(context, appName, appVersion, message, extra);
    }

    /**
     * Null fields are omitted rather than sent as JSON null. When RuntimeSwitches.uploadEnabled is
     * set, the JSON and the parameter map are logged before encoding. The return value is whatever
     * FeedbackUploader.upload reports.
     */
    public static boolean submitFeedback(Context context, String appName,
        String appVersion, String message,
        JSONObject extra)
        throws JSONException {
        context = context.getApplicationContext();
        String url = LogConfig.getServerUrl(ServiceUrls.FEEDBACK, context);
        JSONObject question = new JSONObject();
        putIfNotNull(question, "token", getToken(context));
        putIfNotNull(question, "account", getAccount(context));
        putIfNotNull(question, "message", message);
        putIfNotNull(question, "appName", appName);
        putIfNotNull(question, "appVersion", appVersion);
        putIfNotNull(question, "extra", extra);
        if (RuntimeSwitches.uploadEnabled) {
            Logger.log(StrBuilder.create("question=")
                .append(question.toString())
                .toString());
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // The whole JSON object travels as the single form field "question".
        params.put("question", question.toString());

        if (RuntimeSwitches.uploadEnabled) {
            Logger.log(StrBuilder.create("params=")
                .append(params.toString())
                .toString());
        }
        String data = QueryEncoder.encode(params, "UTF-8");

        return FeedbackUploader.upload(context, data, url, PRODUCT_ID,
            69632);
    }

    public static void putIfNotNull(JSONObject obj, String key, Object value)
        throws JSONException {
        if (value != null) {
            obj.put(key, value);
        }
    }
}
