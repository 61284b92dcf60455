package com.galvotor.stump;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.zenbedex.android.bugly.crash.CrashLogger;
import cn.zenbedex.android.deviceid.VendorIdCollector;

import com.arialyy.aria.core.Aria;
import com.galvotor.proguard.AdSdkInitializer;
import com.galvotor.proguard.ConfigSyncHandler;
import com.galvotor.proguard.EmptyAppTypeListener;
import com.galvotor.proguard.InstallChannelManager;
import com.galvotor.proguard.NoOpGlobalErrorListener;
import com.galvotor.proguard.AppConfig;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.NetworkMonitor;
import com.galvotor.proguard.OaidListener;
import com.lorsalin.coin.sdk.LuckyCoinConfig;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.milavia.ad.sdk.FunAdCallbackWithBasePrice;
import com.milavia.openid.sdk.FunOpenIDSdk;
import com.milavia.report.sdk.FunReportConfig;
import com.milavia.report.sdk.FunReportSdk;
import com.sdk.engine.RiskControlEngine;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import sdk.core.io.SdkEntry;

/**
 * The app's start after the user agreed to the privacy terms: it starts every SDK the app uses and
 * holds the audience state they share (install channel, OAID, user id, ad prices).
 */
public class PkxAudience {

    /** Install channel. */
    public static String installChannel;
    /** OAID of the device. */
    public static String oaid;
    /** User id given to the ad SDK. */
    public static String userId;
    /** Whether the CSJ ad SDK has started. */
    public static boolean csjStarted;
    public static String channelToken = "";
    public static String arpuChannel = "";
    public static int audienceId;
    /** Last price of each ad, by id. */
    public static Map<String, Double> mAdIdPriceMap = new HashMap<>();
    public static double mAdMaxPrice;
    /** Told of every ad event the ad SDK reports, when set. */
    public static FunAdCallbackWithBasePrice mADEventCallback;

    /** The app's config file, shipped in its assets. */
    public static final String CONFIG_FILE = "app_config.json";
    /** The stats service and its data-point server. */
    public static final String STATS_URL = "https://stat.dgb.example";
    public static final String STATS_DATA_URL = "https://rc.dgb.example";

    /** Whether this process has started the SDKs (a launch in a living process starts none again). */
    public static boolean started;

    public static synchronized void initAfter(Application application) {
        if (started) {
            return;
        }
        started = true;
        AppConfig config = readAppConfig(application);

        SdkEntry.InitParams stats = new SdkEntry.InitParams();
        stats.context = application;
        stats.sUrl = STATS_URL;
        stats.rUrl = STATS_DATA_URL;
        stats.env = "prod";
        stats.lcStrategy = 1;
        stats.swAppList = true;
        SdkEntry.init(stats);
        SdkEntry.onStart(application);
        installChannel = SdkEntry.getLC(application);
        userId = AppPrefs.getInstance(application).getPrefs().getString("hb_uid", "");

        FunReportSdk.getInstance().init(new FunReportConfig.Builder(application)
                .setToken(config.appId)
                .setAppVersionCode(versionCode(application))
                .build());
        FunOpenIDSdk.getOaid(application, new OaidListener());
        // The risk SDK's crash log and vendor ids, and the cloud id engine, which the coin SDK's
        // device id asks.
        CrashLogger.install(application);
        VendorIdCollector.getInstance().start(application);
        RiskControlEngine.init(application, config.appId);
        // The coin SDK starts the risk SDK, and its list of forbidden ad platforms starts the ad SDK.
        LuckyCoinSdk.getInstance().init(application, new LuckyCoinConfig.Builder()
                .setTdAppKey(config.tdKey)
                .setToken(SdkEntry.getTK(application))
                .setChannel(installChannel)
                .setOnForbiddenInitPlatformsListener(new AdSdkInitializer(application))
                .setOnAppTypeChangedListener(new EmptyAppTypeListener())
                .setOnGlobalErrorMessageListener(new NoOpGlobalErrorListener())
                .build());
        new ConfigSyncHandler(application).sendEmptyMessage(5);
        InstallChannelManager.getInstance().register(application);
        Aria.init(application);
        NetworkMonitor.connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkMonitor.connectivityManager.registerDefaultNetworkCallback(NetworkMonitor.instance.new NetworkCallback());
    }

    /** The app's config, read from its assets once (the privacy dialog's links need it before the start). */
    public static AppConfig readAppConfig(Application application) {
        AppConfig config = AppConfig.getInstance(application);
        if (TextUtils.isEmpty(config.appId)) {
            config.parseConfig(readConfig(application));
        }
        return config;
    }

    static int versionCode(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject readConfig(Application application) {
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }
}
