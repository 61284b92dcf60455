package app.download;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote data points: {@link #start} fetches the app's key/values from the config server, keeps
 * them by key and hands each to the listeners of its key.
 */
public class ChannelConfig {

    public static class StartParams {
        public String url;
        public Context context;
        public boolean debug;
        public String packageName;
        public String env;
    }

    public interface DataListener {
        void onDataArrive(String key, String value);
    }

    public static final Map<String, String> data = new ConcurrentHashMap<String, String>();
    public static final Map<String, List<DataListener>> listeners = new HashMap<String, List<DataListener>>();

    /** GET url?pkg=..&env=.. on the download thread; the answer is a JSON object of data points. */
    public static void start(final StartParams params) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("pkg", params.packageName);
        query.put("env", params.env);
        String url = params.url + "?" + QueryEncoder.encode(query, "UTF-8");
        TaskDispatcher.getInstance().sendRequest(params.context, 0, url, new DownloadListener() {
            @Override
            public void onComplete(Context context, DownloadRequest request, byte[] body) {
                try {
                    if (body != null) {
                        apply(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    } else if (params.debug) {
                        Logger.warn("data points not fetched: " + request.status);
                    }
                } catch (JSONException e) {
                    Logger.e("data points unreadable", e);
                }
            }
        });
    }

    public static void apply(JSONObject points) {
        for (Iterator<String> keys = points.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = points.optString(key);
            data.put(key, value);
            List<DataListener> targets;
            synchronized (listeners) {
                targets = listeners.containsKey(key) ? new ArrayList<DataListener>(listeners.get(key)) : null;
            }
            if (targets != null) {
                for (DataListener listener : targets) {
                    listener.onDataArrive(key, value);
                }
            }
        }
    }

    /** The value fetched for the key, or null. */
    public static String getData(String key) {
        return data.get(key);
    }

    public static void registerListener(String key, DataListener listener) {
        synchronized (listeners) {
            List<DataListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<DataListener>();
                listeners.put(key, list);
            }
            list.add(listener);
        }
    }
}
