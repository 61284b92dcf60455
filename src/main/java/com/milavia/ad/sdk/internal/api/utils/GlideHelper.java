package com.milavia.ad.sdk.internal.api.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.milavia.ad.sdk.internal.api.http.GetRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads an ad image from its URL off the main thread and sets it on an ImageView. */
public final class GlideHelper {
    private static final GlideHelper INSTANCE = new GlideHelper();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GlideHelper get() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView view) {
        if (url == null || view == null) {
            return;
        }
        executor.execute(() -> {
            try {
                byte[] bytes = new GetRequest(url).perform().getBytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                LogPrinter.e(e);
            }
        });
    }
}
