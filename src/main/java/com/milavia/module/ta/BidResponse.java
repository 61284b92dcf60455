/*
 * Turns a bid reply JSON object into seats, each holding bid items with price, landing URL, size,
 * first image URL and arrays of tracking URLs. The constructor runs parseBids, and a further call
 * appends to the same list. Every exception inside the loops is swallowed, so parsing stops at the
 * first failure but keeps each seat and item already added. Items are added to their seat before
 * their fields are read, so the last one may be only partly filled. Most values read from each bid
 * are discarded and never stored on the item.
 */
package com.milavia.module.ta;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResponse {
    /**
     * One entry per element of "seatbid", in reply order; stays empty when the object is null or
     * has no such array.
     */
    public List<SeatBid> seatBids = new ArrayList<>();

    public static class SeatBid {
        public List<BidItem> bids = new ArrayList<>();

        /**
         * Serializable so it can go into an Intent extra, as InterstitialAdItem does under "bid";
         * BidImage must be serializable for the same reason.
         */
        public static class BidItem implements Serializable {
            /**
             * NaN when "price" is missing or not numeric, since optDouble is used; 0.0 when the
             * item was added but its object was never read.
             */
            public double price;
            /**
             * From "durl"; an empty string when the key is missing.
             */
            public String landingUrl;
            /**
             * Null when "adm" is empty or missing, or when adm text fails to parse; otherwise set,
             * though its imageUrl can still be null.
             */
            public BidImage image;
            /**
             * From "nurl"; stays null when the key is missing or not an array. InterstitialDialog
             * fires each entry with the price substituted.
             */
            public String[] noticeUrls;
            public String[] clickUrls;

            /**
             * From "w" and "h"; 0 when missing.
             */
            public int width;
            public int height;

            /**
             * Deep-link and download tracking URLs, each null unless the reply holds the matching
             * array.
             */
            public String[] dpStartUrls;
            public String[] dpSuccUrls;
            public String[] dpFailUrls;
            public String[] dnStartUrls;
            public String[] dnSuccUrls;
            public String[] dnInstStartUrls;
            public String[] dnInstSuccUrls;
            public String[] dnActiveUrls;
        }
    }

    public static class BidImage implements Serializable {
        public String imageUrl;
    }

    /**
     * A null object yields an empty response instead of an exception.
     */
    public BidResponse(JSONObject jsonObject) {
        parseBids(jsonObject);
    }

    public final void parseBids(JSONObject jsonObject) {
        if (jsonObject == null){
            return;
        }


        try {
            // optJSONArray returns null both for a missing key and for a non-array value.
            JSONArray seatBidArray = jsonObject.optJSONArray("seatbid");
            if (seatBidArray == null) return;
            for (int i = 0; i < seatBidArray.length(); i++) {
                SeatBid seatBid = new SeatBid();
                // A non-object element throws here, which ends parsing; no seat is added for it or
                // for any later element.
                JSONObject seatBidObject = seatBidArray.getJSONObject(i);
                JSONArray bidArray = seatBidObject.optJSONArray("bid");
                // Added before its bids are read, so {"seatbid":[{}]} gives one seat with zero
                // bids, which LoadCallback turns into an error.
                this.seatBids.add(seatBid);
                if (bidArray == null) continue;
                for (int j = 0; j < bidArray.length(); j++) {
                    SeatBid.BidItem bidItem = new SeatBid.BidItem();
                    // Added before the bid object is read: if element j is not an object, an item
                    // with price 0.0, size 0 and every reference field null stays in the list and
                    // parsing ends.
                    seatBid.bids.add(bidItem);
                    JSONObject bid = bidArray.getJSONObject(j);
                    // Of the values read here and below, only price, landingUrl, width and height
                    // are kept on the item.
                    String aderId = bid.optString("ader_id");
                    String creativeId = bid.optString("crid");
                    String cid = bid.optString("cid");
                    double price = bid.optDouble("price");
                    bidItem.price = price;
                    String landingUrl = bid.optString("durl");
                    bidItem.landingUrl = landingUrl;
                    int dealId = bid.optInt("adck");
                    int adType = bid.optInt("ad_type");
                    String deeplink = bid.optString("deep_link");
                    String wxUserName = bid.optString("wx_username");
                    String wxPath = bid.optString("wx_path");
                    int w = bid.optInt("w");
                    bidItem.width = w;
                    int h = bid.optInt("h");
                    bidItem.height = h;

                    String dealId2 = bid.optString("dealid");
                    String templateId = bid.optString("templateid");
                    String appstoreId = bid.optString("appstore_id");
                    String pkgName = bid.optString("package_name");
                    String appVersion = bid.optString("app_version");
                    String appIcon = bid.optString("app_icon");
                    String appIntro = bid.optString("app_intro");
                    String appFeature = bid.optString("app_feature");
                    String appSize = bid.optString("app_size");
                    String appPrivacy = bid.optString("app_privacy");
                    String privacyAgreement = bid.optString("privacy_agreement");
                    String developer = bid.optString("developer");
                    String paymentTypes = bid.optString("payment_types");

                    // 素材详情
                    String adm = bid.optString("adm");
                    // isEmpty covers both a missing "adm", read as "", and an empty one.
                    if (!TextUtils.isEmpty(adm)) {
                        // "adm" holds JSON as a string. Text that does not parse throws past this
                        // block and ends all parsing, leaving this item with price, URL and size
                        // but no image or tracking URLs.
                        JSONObject admObject = new JSONObject(adm);
                        BidImage image = new BidImage();
                        String title = admObject.optString("icon_title");
                        String desc = admObject.optString("icon");
                        // When "imgurl" is a real JSON array, optString returns its JSON text, so
                        // both an array and a string holding one are parsed below.
                        String materialStr = admObject.optString("imgurl");
                        // A missing "imgurl" reads as an empty string, which JSONArray rejects.
                        // Such a value leaves imageUrl null and parsing goes on.
                        JSONArray arr = null;
                        try {
                            arr = new JSONArray(materialStr);
                        } catch (JSONException e) {
                        }
                        // Only the first entry is used: ["a.jpg","b.jpg"] gives imageUrl "a.jpg";
                        // an empty array leaves it null.
                        if (arr != null && arr.length() > 0) {
                            String materialUrl = arr.optString(0);
                            image.imageUrl = materialUrl;
                        }
                        bidItem.image = image;
                    } else {
                        bidItem.image = null;
                    }

                    // 监测url
                    JSONArray nurlArray = bid.optJSONArray("nurl");
                    // Each tracking key follows this pattern: a missing key or non-array value
                    // leaves the field null, and an empty array gives a zero-length one.
                    if (nurlArray != null) {
                        bidItem.noticeUrls = new String[nurlArray.length()];
                        for (int k = 0; k < nurlArray.length(); k++) {
                            bidItem.noticeUrls[k] = nurlArray.optString(k);
                        }
                    }

                    // 点击url
                    JSONArray curlArray = bid.optJSONArray("curl");
                    if (curlArray != null) {
                        // Fired by InterstitialDialog on an image click, with touch coordinates
                        // and time substituted by notifyEvent.
                        bidItem.clickUrls = new String[curlArray.length()];
                        for (int k = 0; k < curlArray.length(); k++) {
                            bidItem.clickUrls[k] = curlArray.optString(k);
                        }
                    }

                    // 道具深度调用监测url
                    JSONArray dpStartArray = bid.optJSONArray("dpstart");
                    if (dpStartArray != null) {
                        bidItem.dpStartUrls = new String[dpStartArray.length()];
                        for (int k = 0; k < dpStartArray.length(); k++) {
                            bidItem.dpStartUrls[k] = dpStartArray.optString(k);
                        }
                    }
                    JSONArray dpSuccArray = bid.optJSONArray("dpsucc");
                    if (dpSuccArray != null) {
                        bidItem.dpSuccUrls = new String[dpSuccArray.length()];
                        for (int k = 0; k < dpSuccArray.length(); k++) {
                            bidItem.dpSuccUrls[k] = dpSuccArray.optString(k);
                        }
                    }
                    JSONArray dpFailArray = bid.optJSONArray("dpfail");
                    if (dpFailArray != null) {
                        bidItem.dpFailUrls = new String[dpFailArray.length()];
                        for (int k = 0; k < dpFailArray.length(); k++) {
                            bidItem.dpFailUrls[k] = dpFailArray.optString(k);
                        }
                    }

                    // 道具下载监测
                    JSONArray dnStartArray = bid.optJSONArray("dn_start");
                    if (dnStartArray != null) {
                        bidItem.dnStartUrls = new String[dnStartArray.length()];
                        for (int k = 0; k < dnStartArray.length(); k++) {
                            bidItem.dnStartUrls[k] = dnStartArray.optString(k);
                        }
                    }
                    JSONArray dnSuccArray = bid.optJSONArray("dn_succ");
                    if (dnSuccArray != null) {
                        bidItem.dnSuccUrls = new String[dnSuccArray.length()];
                        for (int k = 0; k < dnSuccArray.length(); k++) {
                            bidItem.dnSuccUrls[k] = dnSuccArray.optString(k);
                        }
                    }

                    // 道具下载安装监测
                    JSONArray dnInstStartArray = bid.optJSONArray("dn_inst_start");
                    if (dnInstStartArray != null) {
                        bidItem.dnInstStartUrls = new String[dnInstStartArray.length()];
                        for (int k = 0; k < dnInstStartArray.length(); k++) {
                            bidItem.dnInstStartUrls[k] = dnInstStartArray.optString(k);
                        }
                    }
                    JSONArray dnInstSuccArray = bid.optJSONArray("dn_inst_succ");
                    if (dnInstSuccArray != null) {
                        bidItem.dnInstSuccUrls = new String[dnInstSuccArray.length()];
                        for (int k = 0; k < dnInstSuccArray.length(); k++) {
                            bidItem.dnInstSuccUrls[k] = dnInstSuccArray.optString(k);
                        }
                    }

                    // 道具下载激活监测
                    JSONArray dnActiveArray = bid.optJSONArray("dn_active");
                    if (dnActiveArray != null) {
                        bidItem.dnActiveUrls = new String[dnActiveArray.length()];
                        for (int k = 0; k < dnActiveArray.length(); k++) {
                            bidItem.dnActiveUrls[k] = dnActiveArray.optString(k);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
