/*
 * Sends one bid request for a placement on the shared executor and delivers the outcome on the
 * main thread. requestBid builds the body from pid and base price, posts it, and clears the
 * requesting flag that requestLoad set. It then hands the listener, cast to LoadCallback, either a
 * parsed BidResponse or an error. An exception while building or sending also becomes an error on
 * the main thread.
 */
package com.milavia.module.ta;

import android.os.Handler;
import android.os.Looper;

import com.milavia.ad.sdk.internal.api.http.PostRequest;
import com.milavia.ad.sdk.internal.api.http.RequestParams;
import com.milavia.ad.sdk.internal.api.http.Response;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import org.json.JSONException;
import org.json.JSONObject;

public class BidLoader extends UrlTracker {

    /**
     * Bound to the main looper so listener callbacks run on the UI thread.
     */
    public final Handler mainHandler;

    public BidLoader() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadBid(PidInfo info, LoadListener listener) {
        // perform blocks, so the request runs on the pool instead of the caller's thread.
        executor.execute(() -> requestBid(info, listener));
    }

    private void requestBid(PidInfo info, LoadListener listener) {

        try {
            LogPrinter.d("splash load start");
            JSONObject getBidRequest = BidRequestBuilder.buildBidRequest(info.pid, info.basePrice);
            Response response = new PostRequest("https://adx.tuia.cn/bid/tuia", new RequestParams(getBidRequest)).perform();
            // Cleared on the worker thread before delivery, so a new requestLoad may start while
            // this result is still queued.
            requesting = false;
            mainHandler.post(() -> {
                final int responseCode = response.getResponseCode();
                LogPrinter.d("splashad response code:" + responseCode);
                final String content = response.getContent();
                if (responseCode == 200 && !content.isEmpty()) {
                    try {
                        BidResponse bidResponse = new BidResponse(new JSONObject(content));
                        ((LoadCallback) listener).onLoadSuccess(bidResponse);
                    } catch (JSONException e) {
                        ((LoadCallback) listener).onLoadError();
                    }
                } else {
                    ((LoadCallback) listener).onLoadError();
                }
            });
        } catch (Exception e) {
            mainHandler.post(() -> notifyLoadFailed(listener));
        }

    }

    private void notifyLoadFailed(LoadListener l) {
        requesting = false;
        ((LoadCallback) l).onLoadError();
    }
}
