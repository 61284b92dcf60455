/*
 * Shows the full-screen ad for the manager's fullscreen slot on the current activity and relays
 * its events through fields of the shared MoneyAdsManager. Show, click and ripper-show events go
 * to the manager's fullscreen callback when one is set. On close, the task reports a coin change
 * with actionType 5, reloads the next ad, notifies the callback and finally the flow-complete
 * listener. On error, it reloads, notifies and completes the flow in the same way. Listener fields
 * are read each time an event fires, so they can be swapped or cleared between shows.
 */
package com.quavavo;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.quavavo.listeners.FlowCompleteListener;
import com.quavavo.listeners.FullscreenAdEventCallback;
import com.galvotor.proguard.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenAdShowTask implements Runnable {
    public final MoneyAdsManager manager;

    public FullscreenAdShowTask(MoneyAdsManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        // The sid is read when the task runs, not when it is constructed, so it reflects whatever
        // slot the manager holds at that moment.
        String adSid = manager.fullscreenSlot.getSid();
        FunAdSdk.getAdFactory().showAd(
                AppUtils.getCurrentActivity(),
                null, adSid, new RipperFunAdListener() {

                    @Override
                    public void onAdClicked(String id, String module, String adSource, String page, String source, RippedAd rippedAd, int count, String sceneId) {
                        // Copying the field into a local before the null check means a concurrent
                        // reset to null cannot cause a NullPointerException between the check and
                        // the call.
                        FullscreenAdEventCallback callback = manager.fullscreenAdCallback;
                        if (callback != null) {
                            callback.onAdClicked(id, module, adSource, page, source);
                        }
                    }

                    @Override
                    public void onAdClose(String id, String module, String adSource, String page, double amount, boolean isReward, String extra, int duration, String sceneId) {
                        if (manager.coinsChangeListener != null) {
                            try {
                                // The message sent is {"actionType":5}. If put throws, the
                                // exception is swallowed and no coin change is reported.
                                JSONObject json = new JSONObject();
                                json.put("actionType", 5);
                                manager.coinsChangeListener.onCoinsChange(json.toString());
                            } catch (JSONException e) {
                            }
                        }
                        // The next ad is requested before any listener is notified, so loading has
                        // already started even if a listener throws.
                        manager.loadFullScreenVideoAd(false);
                        FullscreenAdEventCallback callback = manager.fullscreenAdCallback;
                        if (callback != null) {
                            // Only the id, module, source, amount and reward flag are forwarded;
                            // page, extra, duration and scene id are dropped.
                            callback.onAdClose(id, module, adSource, amount, isReward);
                        }
                        FlowCompleteListener completeListener = manager.flowCompleteListener;
                        if (completeListener != null) {
                            // This runs last on close, after the callback, so flow completion is
                            // signalled only once the callback has seen the close.
                            completeListener.onFlowComplete();
                        }
                    }

                    @Override
                    public void onAdError(String id, String module, String adSource, String page, String source) {
                        // An error ends the flow just as a close does, but without the coin-change
                        // report, so anything waiting on flow completion is released in both
                        // cases.
                        manager.loadFullScreenVideoAd(false);
                        FullscreenAdEventCallback callback = manager.fullscreenAdCallback;
                        if (callback != null) {
                            callback.onAdError(id);
                        }
                        FlowCompleteListener completeListener = manager.flowCompleteListener;
                        if (completeListener != null) {
                            completeListener.onFlowComplete();
                        }
                    }

                    @Override
                    public void onAdShow(String id, String module, String adSource, String page, String source, double amount, boolean isReward, String extra, int duration, String sceneId) {
                        FullscreenAdEventCallback callback = manager.fullscreenAdCallback;
                        if (callback != null) {
                            callback.onAdShow(id, module, adSource, page, source);
                        }
                    }

                    @Override
                    public void onAdShowWithRipper(String id, String module, String adSource, boolean flag, double value, RippedAd rippedAd) {
                        FullscreenAdEventCallback callback = manager.fullscreenAdCallback;
                        if (callback != null) {
                            callback.onAdShowWithRipper(id, rippedAd);
                        }
                    }

                    // Reward, video-complete and skip events are ignored; the callback learns
                    // about a reward only through the isReward flag passed on close.
                    @Override
                    public void onRewardedVideo(String id, boolean rewarded, String extra, int code, String module, String adSource, String page, String source, double amount, boolean isReward, String extraInfo, int duration, String sceneId) {

                    }

                    @Override
                    public void onVideoComplete(String id, String module, String adSource, String page, String source) {
                    }

                    @Override
                    public void onVideoSkip(String id, String module, String adSource, String page, String source) {
                    }
                });
    }
}
