package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the request callbacks that hand a typed result to an OnResponseListener: onResponse
 * with what {@link #parse} makes of the envelope's result (skipped when it gives null), then
 * onResponseBody with the result's text; errors pass straight on.
 */
public abstract class TypedResponseListener implements ResponseListener {

    /** Builds one list entry from one JSON object. */
    public interface EntryParser<T> {
        T parse(JSONObject object);
    }

    public final OnResponseListener listener;

    public TypedResponseListener(OnResponseListener listener) {
        this.listener = listener;
    }

    /** The typed result, or null when the result has another shape. */
    public abstract Object parse(Object result);

    @Override
    public void onError(Message message) {
        listener.onError(message);
    }

    @Override
    public void onResponseResult(Object result) {
        Object parsed = parse(result);
        if (parsed != null) {
            listener.onResponse(parsed);
        }
        listener.onResponseBody(result.toString());
    }

    /** The object entries of a JSON array, or null when the result is no array. */
    public static <T> List<T> parseList(Object result, EntryParser<T> parser) {
        if (!(result instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) result;
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(parser.parse(object));
            }
        }
        return list;
    }
}
