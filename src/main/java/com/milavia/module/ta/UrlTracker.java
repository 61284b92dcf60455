/*
 * Base tracker that fires tracking URLs as GET requests on a shared pool after replacing macros.
 * It lets only one load start until a subclass clears requesting.
 */
package com.milavia.module.ta;

import com.milavia.ad.sdk.internal.api.http.GetRequest;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class UrlTracker implements AdTracker {

    public ThreadPoolExecutor executor;
    public boolean requesting;

    public UrlTracker() {
        executor = ThreadPoolHolder.getExecutor();
    }

    public final void sendUrl(String url){
        executor.execute(() -> {
            try {
                // The response is ignored, and an IOException is only printed.
                new GetRequest(url).perform();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void notifyPrice(String url, double price) {
        // "…&p=%%PRICE%%" with price 1.5 becomes "…&p=1.5"; a NaN price becomes "NaN".
        String finalUrl = url.replace("%%PRICE%%", String.valueOf(price));
        sendUrl(finalUrl);
    }

    @Override
    public void notifyEvent(String url, long w, long h, float downX, float downY, float upX, float upY, double price) {
        // One clock read feeds both macros: 1234567 ms gives 1234567 and 1234.
        long timestamp = System.currentTimeMillis();

        String finalUrl = url.replace("__DOWN_X__", String.valueOf(downX))
                .replace("__DOWN_Y__", String.valueOf(downY))
                .replace("__UP_X__", String.valueOf(upX))
                .replace("__UP_Y__", String.valueOf(upY))
                .replace("__MS_EVENT_MSEC__", String.valueOf(timestamp))
                .replace("__MS_EVENT_SEC__", String.valueOf(timestamp / 1000));
        sendUrl(finalUrl);
    }

    @Override
    public synchronized boolean requestLoad(PidInfo info, LoadListener listener) {
        // A busy tracker returns false without calling the listener.
        if (requesting) return false;
        requesting = true;
        loadBid(info, listener);
        return true;
    }

    public abstract void loadBid(PidInfo info, LoadListener listener);

}
