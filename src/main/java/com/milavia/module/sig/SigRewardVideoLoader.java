/*
 * Loads and shows Sigmob rewarded video ads for one placement and forwards the SDK's events to the
 * ReporterPidLoader hooks under a per-load tracking id kept in tids. Each load request carries
 * extra data built from the id and load time, plus the configured user id, URL-encoded. The end of
 * playback is what triggers the reward and completion reports, and closing the ad triggers only
 * the close report. showInternal and destroyInternal read and remove the stored id.
 */
package com.milavia.module.sig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunAdType;
import com.milavia.ad.sdk.internal.api.ReporterPidLoader;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.ripper.AdRipper;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SigRewardVideoLoader extends ReporterPidLoader<WindRewardedVideoAd> {
    /**
     * Holds the load tid for each ad until destroyInternal or a load error removes it.
     */
    public final Map<WindRewardedVideoAd, String> tids = new HashMap<>();

    public SigRewardVideoLoader(Ssp.Pid pid) {
        super(FunAdType.obtainType(pid, FunAdType.AdType.REWARD), pid);
    }

    @Override
    public void destroyInternal(WindRewardedVideoAd ad) {
        if (ad != null) {
            tids.remove(ad);
        }
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String position, final WindRewardedVideoAd ad) {
        // Show start is reported before show is tried, with a null id if destroy or a load error
        // already removed the entry.
        onShowStart(ad, false, new String[]{tids.get(ad)});
        try {
            ad.show(activity, null);
            return true;
        } catch (Exception e) {
            LogPrinter.e(e);
        }
        return false;
    }

    @Override
    public boolean isAdAvailable(WindRewardedVideoAd wrappedAd) {
        // The ad must pass the base check and also report isReady from the SDK to count as
        // available.
        return super.isAdAvailable(wrappedAd) && wrappedAd.isReady();
    }

    @Override
    public AdRipper createAdRipper(Ssp.Pid pid) {
        return new SigRewardVideoAdRipper(pid);
    }

    @Override
    public void loadInternal(Context context, FunAdSlot slot) {
        // One timestamp feeds both getTid and buildExtra, so the id and the extra data come from
        // the same moment.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String tid = getTid(timeStamp);
        onLoadStart(slot, tid);
        if (!(context instanceof Activity)) {
            onError(-975312468, "NoA", tid);
            return;
        }
        // buildExtra receives the context, id, timestamp and the slot's app extra data. Its string
        // result travels with the request under the extraData option key.
        String extra = buildExtra(context, tid, timeStamp, slot.getAppExtraData());
        Map<String, Object> options = new HashMap<>();
        options.put("extraData", extra);
        Activity activity = (Activity) context;
        final WindRewardAdRequest request = new WindRewardAdRequest(mPid.pid, null, null);
        request.setOptions(options);
        try {
            // The user id from the global config is URL-encoded as UTF-8. UTF-8 is always
            // supported by the Java runtime, and if the exception ever came, the user id would
            // simply stay unset.
            request.setUserId(URLEncoder.encode(FunAdSdk.getFunAdConfig().userId, "UTF-8"));
        } catch (UnsupportedEncodingException ignore) {
        }
        final WindRewardedVideoAd ad = new WindRewardedVideoAd(activity, request);
        // The id is stored before loading so showInternal can find it later. It stays until
        // destroyInternal or a load error.
        tids.put(ad, tid);
        ad.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {

            // These are per-ad flags. The first play start or click passes false to its hook and
            // later ones pass true.
            boolean played = false;
            boolean clicked = false;

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                SigRewardVideoLoader.this.onAdLoaded(ad, new String[]{tid});
            }

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                LogPrinter.d();
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                // The entry is dropped before reporting, so a failed load leaves no id behind.
                tids.remove(ad);
                SigRewardVideoLoader.this.onError(windAdError.getErrorCode(), windAdError.getMessage(), tid);
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                LogPrinter.d();
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                LogPrinter.d();
                SigRewardVideoLoader.this.onAdShow(ad, played, new String[]{tid});
                played = true;
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                LogPrinter.d();
                // The end of playback counts as earning the reward. onRewardedVideo fires first,
                // then onVideoComplete receives the id in a map under the key tid.
                SigRewardVideoLoader.this.onRewardedVideo(ad, new String[]{tid});
                Map<String, String> options = new HashMap<>();
                options.put("tid", tid);
                SigRewardVideoLoader.this.onVideoComplete(ad, options);
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                LogPrinter.d();
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                SigRewardVideoLoader.this.onAdClicked(ad, clicked, new String[]{tid});
                clicked= true;
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // isComplete is only logged here. The reward was already reported from
                // onVideoAdPlayEnd, whatever this value is.
                LogPrinter.d("onVideoAdClosed reward.isComplete:" + windRewardInfo.isComplete());
                SigRewardVideoLoader.this.onAdClose(ad, tid);
            }
        });
        ad.loadAd();
    }
}
