package com.lorsalin.coin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each package installed while the app runs (registered by LuckyCoinSdk.init).
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && data != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("pkg", data.getSchemeSpecificPart());
            EventReporter.report("app_installed", params);
        }
    }
}
