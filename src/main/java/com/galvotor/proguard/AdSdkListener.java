/*
 * Receives ad lifecycle callbacks from the ad SDK, keeps price statistics in AppPrefs, reports
 * events through FunReportSdk, and then forwards each callback to the static
 * PkxAudience.mADEventCallback when one is set. Show and rewarded-video callbacks sort the ad
 * price into buckets of hundreds and raise capped counters per bucket, and ARPU thresholds from
 * ConstantTables decide which events are repeated. Load callbacks write prices into the shared
 * PkxAudience.mAdIdPriceMap and mAdMaxPrice. The highest fill and show prices are kept as strings
 * in SharedPreferences, so counters and maxima build up across calls rather than per ad.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavia.ad.sdk.FunAdCallbackWithBasePrice;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.report.sdk.FunReportSdk;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.galvotor.stump.PkxAudience;

public class AdSdkListener extends FunAdCallbackWithBasePrice {


    @Override
    public void onAdShow(String adId, String placementId, String network, double price) {
        // Only full-screen video, interstitial and rewarded-video ad IDs go through the statistics
        // below; the price-map update and forwarding after this block run for every ad type.
        if ((adId.contains("FullscreenVideo")) || (adId.contains("Interstitial")) || (adId.contains("RewardVideo"))) {
            //统计投放渠道（adid）是包含广告展示价格
            if (!TextUtils.isEmpty(placementId)) {
                // The price is truncated to an int and raised by 20 before dividing, so a bucket
                // is reached 20 below its hundred: 285 gives 305/100 = 3 (buckets 100, 200, 300),
                // while 79 gives 99/100 = 0 and the loop is skipped; the bucket count is capped at
                // 3.
                double pricePoint = new Double(price).intValue() + 20;
                int i = ((int) pricePoint) / 100;
                if (i > 3) i = 3;
                for (int p = 1; p <= i; p++) {
                    int count = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_show_price_new_" + (p * 100), 0);
                    // Each bucket counter stops at 5, because it is incremented only while it is
                    // below 5.
                    if (count < 5) {
                        AppPrefs.getInstance(AppUtils.appContext).setIntPref("key_show_price_new_" + (p * 100), count + 1);
                    }
                    //为csj渠道的话，不是csj渠道的话不上报csj
                    if (placementId.length() == 9) {
                        // This branch is taken when the placement ID has exactly 9 characters; the
                        // counter is read through getShowPriceNewCsj but written under the
                        // key_show_price_new_csj_ prefix.
                        int price_counts = AppPrefs.getInstance(AppUtils.appContext).getShowPriceNewCsj(p * 100);
                        if (price_counts < 5) {
                            AppPrefs.getInstance(AppUtils.appContext).setIntPref("key_show_price_new_csj_" + (p * 100), price_counts + 1);
                        }
                    } else {
                        int price_counts = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_show_price_not_csj_" + (p * 100), 0);
                        if (price_counts < 5) {
                            AppPrefs.getInstance(AppUtils.appContext).setIntPref("key_show_price_not_csj_" + (p * 100), price_counts + 1);
                        }
                    }
                }
            }
            // ARPU is scaled by 100 and truncated. For every DELAYS threshold it meets, each of
            // the three buckets reports one event per value from 1 to count-1, so a counter of 5
            // yields four events and a counter of 0 or 1 yields none, and this repeats on every
            // qualifying show.
            int arpu = (int) (FunAdSdk.getARPU() * 100);
            for (int i = 0; i < ConstantTables.DELAYS.length; i++) {
                if (arpu >= ConstantTables.DELAYS[i]) {
                    for (int p = 1; p <= 3; p++) {
                        int count = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_show_price_new_" + (p * 100), 0);
                        for (int j = 1; j < count; j++) {
                            FunReportSdk.getInstance().onEventIgnoreUpgradeUser("a_" + ConstantTables.DELAYS[i] + "_cpm_" + (p * 100) + "_" + j);
                        }

                    }
                }
            }
            // Same reporting for 9-character placements, but it uses the csj counters and adds a
            // _csj suffix to each event.
            if (!TextUtils.isEmpty(placementId) && placementId.length() == 9) {
                int arpu_csj = (int) (FunAdSdk.getARPU() * 100);
                for (int i = 0; i < ConstantTables.DELAYS.length; i++) {
                    if (arpu_csj >= ConstantTables.DELAYS[i]) {
                        for (int p = 1; p <= 3; p++) {
                            int csj_count = AppPrefs.getInstance(AppUtils.appContext).getShowPriceNewCsj(p * 100);
                            for (int j = 1; j < csj_count; j++) {
                                FunReportSdk.getInstance().onEventIgnoreUpgradeUser("a_" + ConstantTables.DELAYS[i] + "_cpm_" + (p * 100) + "_" + j + "_csj");
                            }

                        }
                    }
                }
            }
            //统计投放渠道（adid）是包含广告展示价格
            if (!TextUtils.isEmpty(placementId) && placementId.length() == 9) {
                // These counters are read after the first block has already incremented them on
                // this call, so the number reported is the count after the increment, and nothing
                // is reported once a bucket reaches 5.
                double pricePoint = new Double(price).intValue() + 20;
                int i = ((int) pricePoint) / 100;
                if (i > 3) i = 3;
                for (int p = 1; p <= i; p++) {
                    int csj_count = AppPrefs.getInstance(AppUtils.appContext).getShowPriceNewCsj(p * 100);
                    if (csj_count < 5) {
                        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("show_" + (p * 100) + "_" + csj_count + "_csj");
                    }
                }
            }

            //统计投放渠道（adid）是包含广告展示价格
            if (!TextUtils.isEmpty(placementId) && placementId.length() != 9) {
                // The not_csj counter was raised earlier in this call only while below 5, so the
                // reported counts run from 1 to 4; the show that takes a bucket to 5, and every
                // later one, reports nothing for that bucket.
                double pricePoint = new Double(price).intValue() + 20;
                int i = ((int) pricePoint) / 100;
                if (i > 3) i = 3;
                for (int p = 1; p <= i; p++) {
                    int count = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_show_price_not_csj_" + (p * 100), 0);
                    if (count < 5) {
                        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("show_" + (p * 100) + "_" + count + "_not_csj");
                    }
                }
            }

        }
        // Runs for every ad type, even with an empty placement ID; here the map is keyed by the
        // placementId argument, while onAdLoaded keys it by adId.
        PkxAudience.mAdIdPriceMap.put(placementId, price);
        // Each forwarding callback in this class does its own bookkeeping first and then returns
        // early when no PkxAudience callback is registered, so statistics are kept even without a
        // listener.
        if (PkxAudience.mADEventCallback == null) {
            return;
        }
        PkxAudience.mADEventCallback.onAdShow(adId, placementId, network, price);
    }


    @Override
    public void onAdShowError(String adId, String placementId, String network, double price, int errorCode, String errorMsg) {
        if (PkxAudience.mADEventCallback == null) {
            return;
        }
        PkxAudience.mADEventCallback.onAdShowError(adId, placementId, network, price, errorCode, errorMsg);
    }

    @Override
    public void onAdClicked(String placementId, String adId, String network, double price) {
        // The clicked placement becomes the current install channel before the null check, so it
        // is updated whether or not a callback is set.
        InstallChannelManager.getInstance().currentChannel = placementId;
        if (PkxAudience.mADEventCallback == null) {
            return;
        }
        PkxAudience.mADEventCallback.onAdClicked(placementId, adId, network, price);
    }


    @Override
    public void onAdClose(String placementId, String adId, String network, double price) {
        if (PkxAudience.mADEventCallback == null) {
            return;
        }
        PkxAudience.mADEventCallback.onAdClose(placementId, adId, network, price);
    }

    /**
     * Nothing is tracked here; load bookkeeping happens in onAdLoaded.
     */
    @Override
    public void onAdLoad(String adPositionId, String instanceId, String source, double price) {
    }

    @Override
    public void onRewardedVideo(String placementId, String adId, String network, double
            price, boolean complete, int errorCode, String adnName) {
        // Forwarded before any filtering, so the external callback sees every rewarded-video
        // result, including those that return early below.
        if (PkxAudience.mADEventCallback != null) {
            PkxAudience.mADEventCallback.onRewardedVideo(placementId, adId, network, price, complete, errorCode, adnName);
        }
        if (placementId.contains("RewardVideo")) {

            //获取最高展示价格上报
            if (adnName.equals("csj")) {
                // For csj, only a completed reward whose errorCode is not 10111 updates the stored
                // maximum; any other csj result returns here and skips all counting below.
                if (complete && errorCode != 10111) {
                    // The maximum is stored as a String with "0.00" as default, parsed with new
                    // Double, and replaced only when the new price is strictly greater.
                    String price_cmp = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_show_max_price", "0.00");
                    if (price - new Double(price_cmp) > 0) {
                        SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
                        editor.putString("key_show_max_price", String.valueOf(price));
                        EditorUtils.apply(editor);
                    }
                } else {
                    return;
                }
            } else {
                // Other networks skip everything when the video was not completed; a completed one
                // updates the same maximum.
                if (!complete) {
                    return;
                } else {
                    String price_cmp = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_show_max_price", "0.00");
                    if (price - new Double(price_cmp) > 0) {
                        SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
                        editor.putString("key_show_max_price", String.valueOf(price));
                        EditorUtils.apply(editor);
                    }
                }
            }
            // Region-only buckets use the same +20 shift but are capped at 5; for example, price
            // 430 gives 450/100 = 4 and raises the counters for 100 through 400.
            if (AppPrefs.getInstance(AppUtils.appContext).isChina()) {
                int i = (new Double(price).intValue() + 20) / 100;
                if (i > 5) i = 5;
                for (int p = 1; p <= i; p++) {

                    //统计投放渠道（adid）是包含广告展示价格
                    int count = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_show_price_" + (p * 100), 0);
                    // Each bucket counts up to 20 and reports show_<bucket>_<new count> only on
                    // the call that increments it, so a bucket reports at most 20 events in total.
                    if (count < 20) {
                        AppPrefs.getInstance(AppUtils.appContext).setIntPref("key_show_price_" + (p * 100), count + 1);
                        FunReportSdk.getInstance().onEventIgnoreUpgradeUser("show_" + (p * 100) + "_" + (count + 1));
                    }
                }


                // For csj, one per-network counter is raised for every ITEM_SIZES threshold the
                // raw price meets; unlike the bucket counters, these have no cap.
                if (adnName.equals("csj")) {
                    for (int i1 = 0; i1 < ConstantTables.ITEM_SIZES.length; i1++) {
                        if (price >= ConstantTables.ITEM_SIZES[i1]) {
                            int count = AppPrefs.getInstance(AppUtils.appContext).getShowBeyondPriceSsp(adnName, ConstantTables.ITEM_SIZES[i1]);
                            AppPrefs.getInstance(AppUtils.appContext).setIntPref("key_show_beyond_price_ssp_" + adnName + "_" + ConstantTables.ITEM_SIZES[i1], count + 1);
                        }
                    }
                }
                FunAdSdk.getARPU();
            }
            // Runs whatever the region: the counter with flag false is incremented for each
            // threshold the price reaches.
            for (int i1 = 0; i1 < ConstantTables.ITEM_SIZES.length; i1++) {
                if (price >= ConstantTables.ITEM_SIZES[i1]) {
                    int showBeyondPrice = AppPrefs.getInstance(AppUtils.appContext).getShowBeyondPrice(false, ConstantTables.ITEM_SIZES[i1]);
                    AppPrefs.getInstance(AppUtils.appContext).setShowBeyondPrice(false, ConstantTables.ITEM_SIZES[i1], showBeyondPrice + 1);
                }
            }
            // The counter with flag true compares getARPU(placementId) times 1000 against the same
            // thresholds.
            for (int i1 = 0; i1 < ConstantTables.ITEM_SIZES.length; i1++) {
                if ((FunAdSdk.getARPU(placementId) * 1000) >= ConstantTables.ITEM_SIZES[i1]) {
                    int showBeyondPrice = AppPrefs.getInstance(AppUtils.appContext).getShowBeyondPrice(true, ConstantTables.ITEM_SIZES[i1]);
                    AppPrefs.getInstance(AppUtils.appContext).setShowBeyondPrice(true, ConstantTables.ITEM_SIZES[i1], showBeyondPrice + 1);
                }
            }
        }
    }

    @Override
    public void onAdLoadError(String placementId, String adId, String network, double price, int errorCode, String
            errorMsg) {
        // LuckyCoinSdk is told about every load error first, whatever the code or callback.
        LuckyCoinSdk.getInstance().onAdLoadError(placementId, adId, errorCode, errorMsg);
        // Code 20001 with a message containing "reason: 228" also reports a csj_228_ event tagged
        // with the placement ID; an empty message skips this.
        if (errorCode == 20001) {
            if (!TextUtils.isEmpty(errorMsg)) {
                if (errorMsg.contains("reason: 228")) {
                    FunReportSdk.getInstance().onEventIgnoreUpgradeUser("csj_228_" + placementId);
                }
            }
        }
        if (PkxAudience.mADEventCallback == null) {
            return;
        }
        PkxAudience.mADEventCallback.onAdLoadError(placementId, adId, network, price, errorCode, errorMsg);
    }

    @Override
    public void onAdLoaded(String placementId, String adId, String network, double price) {
        // Keyed by adId; mAdMaxPrice only ever rises, so it holds the highest loaded price seen.
        PkxAudience.mAdIdPriceMap.put(adId, price);
        if (price > PkxAudience.mAdMaxPrice) {
            PkxAudience.mAdMaxPrice = price;
        }
        // Same string-stored maximum pattern as key_show_max_price, but for fills of
        // rewarded-video placements.
        if (placementId.contains("RewardVideo")) {
            String preMaxPrice = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_fill_max_price", "0.00");
            if (price - new Double(preMaxPrice) > 0) {
                SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
                editor.putString("key_fill_max_price", String.valueOf(price));
                EditorUtils.apply(editor);
            }
        }
        if (PkxAudience.mADEventCallback == null) {
            return;
        }
        PkxAudience.mADEventCallback.onAdLoaded(placementId, adId, network, price);
    }
}
