/*
 * Builds the ad SDK configuration after the coin SDK reports which ad platforms must not be
 * initialised, then starts the ad SDK and loads the motion rate config. onResult collects the user
 * id and install channel from PkxAudience, the app label, and the app id from AppConfig. It then
 * assembles the Csj, Gdt and Gm module configs and marks each reported platform as forbidden on
 * the builder. FunAdSdk.init runs after that, and only then is the stored motion config string
 * read from AppPrefs and passed on.
 */
package com.galvotor.proguard;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.milavia.ad.sdk.FunAdConfig;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.channel.ModuleConfigCsj;
import com.milavia.ad.sdk.channel.ModuleConfigGdt;
import com.milavia.ad.sdk.channel.ModuleConfigGm;
import com.lorsalin.coin.sdk.listeners.OnForbiddenInitPlatformsListener;
import com.galvotor.stump.PkxAudience;

import java.util.List;

public class AdSdkInitializer implements OnForbiddenInitPlatformsListener {
    /**
     * Application used for the package lookup and as the context given to the ad SDK builder and
     * init callback.
     */
    public final Application application;

    public AdSdkInitializer(Application application) {
        this.application = application;
    }

    @Override
    public void onResult(List<String> platforms) {
        Application context = application;
        String userId = PkxAudience.userId;
        //渠道
        String channel = PkxAudience.installChannel;
        String appName = "";
        // Reads the app name from the label resource. Any failure is swallowed and appName stays
        // empty, for example when the label is a literal string so labelRes is 0 and getString
        // throws.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        }catch (Exception e){
        }
        ModuleConfigCsj.Builder b3 = new ModuleConfigCsj.Builder();
        b3.setTitleBarTheme(1);
        AdSdkInitCallback ttInitCallback = new AdSdkInitCallback();
        b3.setTtInitCallback(ttInitCallback);
        // The app id comes from the AppConfig singleton built on AppUtils.appContext, not from the
        // application field.
        String appId = AppConfig.getInstance(AppUtils.appContext).appId;
        ModuleConfigGdt gdtAdConfig = null;
        {
            ModuleConfigGdt.Builder gdtb = new ModuleConfigGdt.Builder();
            // Maps the install channel to a Gdt store channel. promotion maps to a fixed store
            // name, gdt and one other channel pass through unchanged, and ks becomes other_wm. Any
            // other value, empty or null, becomes other; for example "ks" gives "other_wm" and
            // null gives "other".
            if(!TextUtils.isEmpty(channel)) {
                if(channel.equals("promotion")) {
                    gdtb.setStoreChannel("toutiao");
                }else if(channel.equals("gdt")) {
                    gdtb.setStoreChannel("gdt");
                }else if(channel.equals("baidu")) {
                    gdtb.setStoreChannel("baidu");
                }else if(channel.equals("ks")) {
                    gdtb.setStoreChannel("other_wm");
                }else {
                    gdtb.setStoreChannel("other");
                }
            }else {
                gdtb.setStoreChannel("other");
            }
            gdtAdConfig = gdtb.build();
        }
        ModuleConfigGm gmAdSdkConfig = null;
        ModuleConfigGm.Builder gmBuilder = new ModuleConfigGm.Builder();
        gmBuilder.setTitleBarTheme(1);
        gmBuilder.setTTCustomController(new CsjCustomController());
        gmAdSdkConfig = gmBuilder.build();

        FunAdConfig.Builder funAdConfigBuilder = new FunAdConfig.Builder(context)
                .setAppName(appName)
                .setAppId(appId)
                .setUseTextureView(true)
                .setVideoSoundEnable(false)
                .setUserId(userId)
                .setVideoDataFlowAutoStart(true)
                .setCsjAdConfig(b3.build())
                .enableSerialTryLayer()
                .setGdtAdConfig(gdtAdConfig)
                .setGmAdConfig(gmAdSdkConfig)
                .setLogEnabled(false);

        // Each name in platforms is handed to forbiddenPlatform before build, so it takes effect
        // in the config. A null or empty list forbids nothing.
        if(platforms != null && platforms.size()> 0) {
            for (int i = 0; i < platforms.size(); i++) {
                String f = platforms.get(i);
                funAdConfigBuilder.forbiddenPlatform(f);
            }
        }
        FunAdConfig config = funAdConfigBuilder.build();
        // Init receives the finished config together with the listener and callback that observe
        // the ad SDK.
        FunAdSdk.init(config, new AdSdkListener(),new FunAdSdkInitCallback(context));

        SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
        // When key_motion_rate_config was never stored, MotionConfigManager receives an empty
        // string.
        MotionConfigManager.updateConfig(prefs.getString("key_motion_rate_config",""));
    }
}
