/*
 * Runs a GET request on the shared executor. It builds a parameter list from UserInfoBuilder's
 * user parameters, then "type" = "0", then the caller's params, encodes that list onto the end of
 * url, and fetches with a priority read from AppPrefs. On HTTP 200, the "data" field, whether an
 * object or an array, is passed to the callback as JSON text, and fetch failures are passed to
 * onFailure.
 */
package com.galvotor.proguard;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRequester {

    public static void requestServerData(final String url, final List<NameValue> params, final ResultCallback callback) {
        ToughExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppUtils.appContext;
                try {
                    // These user parameters come first, so they are encoded ahead of everything
                    // the caller adds.
                    List<NameValue> headerParams = UserInfoBuilder.buildParams(context, AppConfig.getInstance(context).getAppLicense());
                    NameValue nameValue = new NameValue("type", "0");
                    // The cast needs buildParams to return an ArrayList, and only
                    // MalformedURLException is caught inside run.
                    ArrayList<NameValue> paramList = (ArrayList<NameValue>) headerParams;
                    paramList.add(nameValue);
                    if (params != null) {
                        for (int i = 0; i < params.size(); i++) {
                            paramList.add(params.get(i));
                        }
                    }
                    // headerParams and paramList are the same list, so the encoded string covers
                    // the user parameters, the type and the caller's params in that order.
                    String requestData = RequestParamsEncoder.encode(headerParams);

                    // The encoded parameters are joined straight onto url, so url must already end
                    // where they belong.
                    URL connectUrl = new URL(url + requestData);
                    connectUrl.toString();
                    NetworkUtils.fetch(connectUrl, new NetworkUtils.ResponseCallback() {
                        @Override
                        public void onResult(int statusCode, Object responseData) {
                            JSONObject response = ((NetworkUtils.ResponseData) responseData).response;
                            // A non-200 status or a null body calls neither callback method.
                            if (HttpURLConnection.HTTP_OK == statusCode && response != null) {
                                try {
                                    // optJSONObject returns null when "data" is an array, so at
                                    // most one of the two branches fires. A missing or primitive
                                    // "data" gives no callback, and exceptions thrown by onSuccess
                                    // are caught and dropped.
                                    JSONObject resp = response.optJSONObject("data");
                                    if (resp != null) {
                                        callback.onSuccess(response.optJSONObject("data").toString());
                                    }
                                    JSONArray array = response.optJSONArray("data");
                                    if (array != null) {
                                        callback.onSuccess(response.optJSONArray("data").toString());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            callback.onFailure(errorCode, errorMessage);
                        }
                    }, AppPrefs.getInstance(context).getPrefs().getLong("ls_priotity_server", 0L));
                } catch (MalformedURLException urlException) {
                }
            }
        });
    }
}
