package com.milavia.ad.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.milavia.ad.sdk.internal.api.PidLoaderCreator;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK: started once by FunAdSdk.init with the app's settings, it reads the sid -> pid
 * configuration that ships with the app ({@link #CONFIG_ASSET}), registers the loader creators of
 * the network modules, starts the networks that are not forbidden, and then serves loads and shows
 * through {@link #getAdFactory()}.
 */
public final class FunAdSdk {
    public static final String CONFIG_ASSET = "fun_ad_config.json";
    /** The modules' loader creators, by class name, so a module left out of a build is skipped. */
    static final String[] CREATORS = {
            "com.milavia.module.gm.GmPidLoaderCreator",
            "com.milavia.module.sig.SigPidLoaderCreator",
            "com.milavia.module.ta.TaInterstitialLoaderCreator",
    };

    /** Told when the SDK has started, and when its network modules have. */
    public interface SdkInitializeCallback {
        void onComplete();

        void onModulesInitComplete();
    }

    private static FunAdConfig config;
    private static FunAdCallbackWithBasePrice callback;
    private static FunAdFactory factory;
    private static Ssp.Config sspConfig;
    private static RewardEnv rewardEnv;
    private static String rcUserId;
    private static int userProperty;
    private static double revenue;
    private static final Map<String, Double> revenueBySid = new HashMap<>();

    private FunAdSdk() {
    }

    public static synchronized void init(FunAdConfig funAdConfig, FunAdCallbackWithBasePrice adCallback,
                                         SdkInitializeCallback initCallback) {
        config = funAdConfig;
        callback = adCallback;
        LogPrinter.enabled = funAdConfig.logEnabled;
        Context context = funAdConfig.appContext;
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            sspConfig = Ssp.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogPrinter.e(e);
            sspConfig = new Ssp.Config();
        }
        if (!isForbidden("gm") && !isForbidden("csj")) {
            TTAdConfig.Builder tt = new TTAdConfig.Builder()
                    .appId(getPlatformId("gm"))
                    .appName(funAdConfig.appName)
                    .useTextureView(funAdConfig.useTextureView);
            if (funAdConfig.gmConfig != null) {
                tt.titleBarTheme(funAdConfig.gmConfig.titleBarTheme).customController(funAdConfig.gmConfig.customController);
            }
            TTAdSdk.init(context, tt.build());
            TTAdSdk.start(funAdConfig.csjConfig == null ? null : funAdConfig.csjConfig.initCallback);
        }
        List<PidLoaderCreator> creators = new ArrayList<>();
        for (String name : CREATORS) {
            try {
                creators.add((PidLoaderCreator) Class.forName(name).getConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                LogPrinter.e("module not in this build: " + name);
            }
        }
        factory = new FunAdFactory(sspConfig, creators);
        if (initCallback != null) {
            initCallback.onComplete();
            initCallback.onModulesInitComplete();
        }
    }

    public static FunAdFactory getAdFactory() {
        return factory;
    }

    public static FunAdConfig getFunAdConfig() {
        return config;
    }

    public static Context getAppContext() {
        return config == null ? null : config.appContext;
    }

    public static boolean isLogEnabled() {
        return config != null && config.logEnabled;
    }

    static boolean isForbidden(String platform) {
        return config != null && config.forbiddenPlatforms.contains(platform);
    }

    public static void setUserProperty(int property) {
        userProperty = property;
    }

    public static void setRcUserId(String id) {
        rcUserId = id;
    }

    public static String getRcUserId() {
        return rcUserId;
    }

    public static void setRewardEnv(RewardEnv env) {
        rewardEnv = env;
    }

    public static RewardEnv getRewardEnv() {
        return rewardEnv;
    }

    /** The app id of a network (ssp type) in the ad configuration, or "" when it has none. */
    public static String getPlatformId(String platform) {
        if (sspConfig != null) {
            for (Ssp ssp : sspConfig.ssps) {
                if (ssp.type.equals(platform)) {
                    return ssp.appId;
                }
            }
        }
        return "";
    }

    /** The revenue of all ads shown in this process: the sum of each show's eCPM / 1000. */
    public static synchronized double getARPU() {
        return revenue;
    }

    /** The revenue of the ads a sid showed. */
    public static synchronized double getARPU(String sid) {
        Double value = revenueBySid.get(sid);
        return value == null ? 0 : value;
    }

    public static synchronized void recordShow(String sid, double ecpm) {
        revenue += ecpm / 1000d;
        Double value = revenueBySid.get(sid);
        revenueBySid.put(sid, (value == null ? 0 : value) + ecpm / 1000d);
    }

    /** The app-wide callback, or one that drops the events before init. */
    public static FunAdCallbackWithBasePrice callback() {
        FunAdCallbackWithBasePrice c = callback;
        return c != null ? c : NO_CALLBACK;
    }

    private static final FunAdCallbackWithBasePrice NO_CALLBACK = new FunAdCallbackWithBasePrice() {
        public void onAdLoad(String sid, String pid, String sspType, double price) {
        }

        public void onAdLoaded(String sid, String pid, String sspType, double price) {
        }

        public void onAdLoadError(String sid, String pid, String sspType, double price, int code, String message) {
        }

        public void onAdShow(String sid, String pid, String sspType, double price) {
        }

        public void onAdShowError(String sid, String pid, String sspType, double price, int code, String message) {
        }

        public void onAdClicked(String sid, String pid, String sspType, double price) {
        }

        public void onAdClose(String sid, String pid, String sspType, double price) {
        }

        public void onRewardedVideo(String sid, String pid, String sspType, double price, boolean verified, int code, String sspName) {
        }
    };
}
