/*
 * Builds the JSON bid request for one placement and floor price, filling request, impression, app,
 * device and user sections. The host app's version name and label are looked up once and kept in
 * the static fields. The device section is written by the DeviceInfo singleton, so
 * SdkGlobals.appContext must be set and DeviceInfo initialized before the first call.
 */
package com.milavia.module.ta;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.milavia.ad.sdk.internal.api.utils.MD5Utils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidRequestBuilder {
    public static String appVersion = "";
    public static String appName = "";

    public static JSONObject buildBidRequest(String taPlacementId, double price) {
        JSONObject jsonResponse = new JSONObject();
        // A failed package lookup leaves both fields empty, so the lookup is tried again on the
        // next call.
        if (appVersion.isEmpty()){
            try {
                PackageManager packageManager = SdkGlobals.appContext.getPackageManager();
                PackageInfo pInfo = packageManager.getPackageInfo(SdkGlobals.appContext.getPackageName(), 0);
                PackageInfo pi=packageManager.getPackageInfo(SdkGlobals.appContext.getPackageName(), 0);
                appVersion = pi.versionName;
                appName =packageManager.getApplicationInfo(SdkGlobals.appContext.getPackageName(), 0).loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            String appId = SdkGlobals.appId;
            // MD5 of the current milliseconds joined with a random UUID, so two requests built in
            // the same millisecond still get different ids.
            jsonResponse.put("id", MD5Utils.getMD5String((System.currentTimeMillis() + UUID.randomUUID().toString())));
            jsonResponse.put("secure", 0);

            JSONArray imp = new JSONArray();
            JSONObject impitem = new JSONObject();
            impitem.put("id", System.currentTimeMillis());
            impitem.put("type", 3);
            impitem.put("bidtype", 0);
            // The price is divided by 100, so a price of 250 gives a bidfloor of 2.5.
            impitem.put("bidfloor", price/100.0d);
            impitem.put("pid", taPlacementId);
            imp.put(impitem);
            jsonResponse.put("imp", imp);

            JSONObject app = new JSONObject();
            app.put("id", appId);
            app.put("ver", appVersion);
            app.put("name", appName);
            app.put("bundle", SdkGlobals.appContext.getPackageName());
            jsonResponse.put("app", app);

            JSONObject deviceInfo = new JSONObject();
            DeviceInfo.getInstance().fillDeviceInfo(deviceInfo);
            jsonResponse.put("device", deviceInfo);

            JSONObject userInfo = new JSONObject();
            // A new random user id is made for every request.
            userInfo.put("id", UUID.randomUUID().toString());
            jsonResponse.put("user", userInfo);

        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonResponse;
    }

}
