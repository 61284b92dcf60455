/*
 * Holds one loaded interstitial bid and shows it once, either in TAWebActivity or in an
 * InterstitialDialog. Its eventKey, the pid followed by creation millis, keys an EventCallback in
 * ComponentRegistry. Events sent by name reach handleEvent, which forwards them to the loader
 * through the AdEvents listener. show rejects a repeat call or a device without network, registers
 * the callback, then launches the chosen surface; the close event removes the registration. Every
 * use of listener casts it to InterstitialLoader.AdEvents.
 */
package com.milavia.module.ta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.milavia.ad.sdk.channel.activity.TAWebActivity;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

public class InterstitialAdItem {

    /**
     * Set only when a surface is launched; a dialog with no image URL leaves it false, so a later
     * show runs again.
     */
    public boolean shown = false;
    public InterstitialDialog dialog;
    public final AdTracker tracker;
    public final AdEventListener listener;
    public final BidResponse.SeatBid.BidItem bid;
    public final PidInfo info;
    public String eventKey;
    /**
     * Creation millis; also the token extra and the PendingRequests key used by
     * InterstitialLoader.showInternal.
     */
    public final long timestamp;

    /**
     * Unrecognised event names are ignored.
     */
    private void handleEvent(String event){
        switch (event){
            case "ta_show_success": {
                InterstitialLoader.AdEvents events = (InterstitialLoader.AdEvents) listener;
                LogPrinter.d();
                events.loader.onAdShow(this, false, new String[0]);
                break;
            }
            case "ta_show_error":
                ((InterstitialLoader.AdEvents) listener).onError(this);
                break;
            case "ta_click": {
                InterstitialLoader.AdEvents events = (InterstitialLoader.AdEvents) listener;
                // The flag is passed before being set, so the first click reports false and later
                // ones true.
                InterstitialLoader.notifyClicked(events.loader, this, events.clicked, new String[0]);
                events.clicked = true;
                break;
            }
            case "ta_close":
                // Same registry lock as the registration in show.
                synchronized (ComponentRegistry.INSTANCE) {
                    ComponentRegistry.INSTANCE.services.remove(eventKey);
                }
                InterstitialLoader.notifyClose(((InterstitialLoader.AdEvents) listener).loader, this);
                break;
        }
    }

    public InterstitialAdItem(PidInfo info, BidResponse.SeatBid.BidItem bid, AdEventListener listener, AdTracker tracker) {
        this.listener = listener;
        this.bid = bid;
        this.info = info;
        this.tracker = tracker;
        this.timestamp = System.currentTimeMillis();
        // Plain concatenation: pid "p1" created at 1000 ms gives "p11000".
        this.eventKey = info.getPid() + timestamp;
        LogPrinter.d("enentKey:"+eventKey);
    }

    public void show(Activity activity, boolean useWebView){
        // A second call reports an error instead of showing again.
        if (shown){
            LogPrinter.d("interstitialad already showed");
            ((InterstitialLoader.AdEvents) listener).onError(this);
            return;
        }
        ConnectivityManager cManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
        boolean networkAvailable = networkInfo != null && networkInfo.isAvailable();
        // No active network: report an error and dismiss a dialog left from an earlier call.
        if (!networkAvailable){
            ((InterstitialLoader.AdEvents) listener).onError(this);
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }

        LogPrinter.d("注册的enentKey:"+eventKey);
        EventCallback callback = this::handleEvent;
        synchronized (ComponentRegistry.INSTANCE) {
            // A repeat call keeps the callback already registered under this key.
            if (!ComponentRegistry.INSTANCE.services.containsKey(eventKey)) {
                ComponentRegistry.INSTANCE.services.put(eventKey, callback);
            }
        }
        if (useWebView){
            // Marked shown before the activity starts; bid and info travel as Serializable extras.
            shown = true;
            Intent intent = new Intent(activity, TAWebActivity.class);
            intent.putExtra("webUrl", bid.landingUrl);
            intent.putExtra("token", timestamp);
            intent.putExtra("bid", bid);
            intent.putExtra("scene", info);
            activity.startActivity(intent);
        } else {
            if (dialog == null){
                dialog = new InterstitialDialog(activity, info, bid, timestamp, tracker, listener, this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }

            // With no image URL nothing is shown and no error is reported from here.
            if (dialog.bid != null && !TextUtils.isEmpty(dialog.bid.image.imageUrl)){
                shown = true;
                LogPrinter.d("interstitialad show start");
                // A detached dialog has lost its activity, so the call ends with shown already
                // true.
                if (dialog.detached) {
                    return;
                }
                // Android cannot show a dialog whose activity is finishing.
                if (!dialog.isShowing() && null != dialog.activity && !dialog.activity.isFinishing()) {
                    dialog.show();
                }
            }
        }
    }
}
