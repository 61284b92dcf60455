/*
 * Shows the creative image with a close button in a transparent, immersive window of 300 by 380
 * dp. onCreate loads the image, reports the show to the loader and fires each notice URL with the
 * price. TouchPositionListener stores touch coordinates, which an image click puts into each click
 * URL before it reports the click, opens the landing page in TAWebActivity and dismisses. The
 * close button reports the close and removes the PendingRequests entry keyed by token. Detaching
 * clears activity and sets detached, and both show and the click path check these.
 */
package com.milavia.module.ta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milavia.ad.sdk.channel.activity.TAWebActivity;
import com.milavia.ad.sdk.channel.ta.R;
import com.milavia.ad.sdk.internal.api.utils.GlideHelper;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;
import com.milavia.ad.sdk.internal.api.utils.PxUtils;

public class InterstitialDialog extends AlertDialog implements View.OnClickListener {

    public boolean detached;
    /**
     * Written by TouchPositionListener in view-local pixels; 0 until the image is first touched.
     */
    public float downX;
    public float upX;
    public float downY;
    public float upY;
    public final BidResponse.SeatBid.BidItem bid;
    public Activity activity;
    public final AdEventListener listener;
    public final InterstitialAdItem adItem;
    /**
     * The item's timestamp, used as the PendingRequests key and the token extra.
     */
    public final long token;
    public final PidInfo scene;
    public final AdTracker tracker;

    public InterstitialDialog(Activity activity, PidInfo scene, BidResponse.SeatBid.BidItem bid,
                              long token, AdTracker tracker, AdEventListener listener, InterstitialAdItem adItem) {
        super(activity);
        this.activity = activity;
        this.bid = bid;
        this.listener = listener;
        this.token = token;
        this.scene = scene;
        this.adItem = adItem;
        this.tracker = tracker;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, an image click closes instead of starting an activity.
        activity = null;
        detached = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.funad_ta_dialog_close) {
            InterstitialLoader.notifyClose(((InterstitialLoader.AdEvents) listener).loader, adItem);
            dismiss();
            synchronized (PendingRequests.pending) {
                // Only the close button removes the entry in this class; an image click leaves it.
                PendingRequests.pending.remove(token);
            }
        } else if (id == R.id.funad_ta_material_img) {
            if (activity == null){
                InterstitialLoader.notifyClose(((InterstitialLoader.AdEvents) listener).loader, adItem);
                dismiss();
                return;
            }
            InterstitialLoader.AdEvents events = (InterstitialLoader.AdEvents) listener;
            // Passed before being set, so only the first click reports false.
            InterstitialLoader.notifyClicked(events.loader, adItem, events.clicked, new String[0]);
            events.clicked = true;
            // No tracker or no "curl" array means no click trackers fire.
            if (tracker != null && bid.clickUrls != null){
                for (String url : bid.clickUrls){
                    tracker.notifyEvent(url, bid.width, bid.height, downX, downY, upX, upY, bid.price);
                }
            }

            Intent intent = new Intent(activity, TAWebActivity.class);
            intent.putExtra("webUrl", bid.landingUrl);
            intent.putExtra("token", token);
            // Unlike the WebView path in InterstitialAdItem, no "bid" extra is sent.
            intent.putExtra("scene", scene);
            activity.startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏虚拟键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Transparent so only the layout's views are visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.funad_ta_dialog_material);
        ImageView materialImg = findViewById(R.id.funad_ta_material_img);
        ImageView closeBtn = findViewById(R.id.funad_ta_dialog_close);
        closeBtn.setOnClickListener(this);
        materialImg.setOnClickListener(this);
        // Runs before onClick and returns false, so the click still fires with fresh coordinates.
        materialImg.setOnTouchListener(new TouchPositionListener(this));

        GlideHelper.get().load(activity,bid.image.imageUrl, materialImg);
        int width = PxUtils.dp2px(300);
        // Height is 350 plus 30 dp, 380 dp in all.
        int height = PxUtils.dp2px(350) + PxUtils.dp2px(30);
        getWindow().setLayout(width, height);

        LogPrinter.d();
        ((InterstitialLoader.AdEvents) listener).loader.onAdShow(adItem, false, new String[0]);

        if (tracker != null && bid.noticeUrls != null){
            for (String url : bid.noticeUrls){
                tracker.notifyPrice(url, bid.price);
            }
        }

    }
}
