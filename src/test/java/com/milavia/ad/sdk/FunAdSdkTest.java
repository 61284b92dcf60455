package com.milavia.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.milavia.ad.sdk.channel.ModuleConfigCsj;
import com.milavia.ad.sdk.channel.ModuleConfigGdt;
import com.milavia.ad.sdk.channel.ModuleConfigGm;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.milavia.module.gm.GmBannerExpressLoader;
import com.milavia.module.gm.GmPidLoaderCreator;
import com.milavia.module.gm.GmSplashPidLoader;
import com.milavia.module.gm.InterstitialLoader;
import com.milavia.module.gm.NativeAdLoader;
import com.milavia.module.gm.RewardInteractionListener;
import com.milavia.module.gm.RewardVideoEcpmAdWrapper;
import com.milavia.module.gm.RewardVideoLoader;
import com.milavia.module.gm.GmNativeAdView;
import com.milavia.module.sig.SigInterstitialLoader;
import com.milavia.module.sig.SigPidLoaderCreator;
import com.milavia.module.sig.SigRewardVideoLoader;
import com.milavia.module.sig.SigSplashLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ad SDK's jobs from init to show, through the networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FunAdSdkTest {
    private final List<String> app = new ArrayList<>();
    private final List<String> init = new ArrayList<>();
    private Activity activity;

    /** Starts the SDK the way the glue's AdSdkInitializer does. */
    private void start(String... forbidden) {
        Application context = RuntimeEnvironment.getApplication();
        FunAdConfig.Builder builder = new FunAdConfig.Builder(context)
                .setAppName("app").setAppId("1").setUseTextureView(true).setVideoSoundEnable(false)
                .setUserId("u1").setVideoDataFlowAutoStart(true)
                .setCsjAdConfig(new ModuleConfigCsj.Builder().setTitleBarTheme(1).setTtInitCallback(new TTAdSdk.InitCallback() {
                    public void success() {
                        init.add("csj ok");
                    }

                    public void fail(int code, String message) {
                        init.add("csj fail");
                    }
                }).build())
                .setGdtAdConfig(new ModuleConfigGdt.Builder().setStoreChannel("other").build())
                .setGmAdConfig(new ModuleConfigGm.Builder().setTitleBarTheme(1).build())
                .setLogEnabled(false);
        for (String platform : forbidden) {
            builder.forbiddenPlatform(platform);
        }
        FunAdSdk.init(builder.build(), new Recorder(app), new FunAdSdk.SdkInitializeCallback() {
            public void onComplete() {
                init.add("complete");
            }

            public void onModulesInitComplete() {
                init.add("modules");
            }
        });
        idle();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean load(String sid, int width) {
        boolean[] loaded = {false};
        FunAdSdk.getAdFactory().loadAd(activity, new FunAdSlot.Builder().setSid(sid).setExpressWidth(width).build(),
                new FunAdLoadListener() {
                    public void onAdLoaded(String s) {
                        loaded[0] = true;
                    }

                    public void onError(String s) {
                    }
                });
        idle();
        return loaded[0];
    }

    private List<String> show(String sid, FrameLayout container) {
        List<String> events = new ArrayList<>();
        FunAdSdk.getAdFactory().showAd(activity, container, sid, new Listener(events));
        idle();
        return events;
    }

    public static Ssp.Pid pid(String type) {
        Ssp.Pid pid = new Ssp.Pid();
        pid.pid = type + "_1";
        pid.type = type;
        pid.ssp = new Ssp();
        pid.ssp.type = type.substring(0, 3);
        return pid;
    }

    @Test
    public void initStartsTheNetworksAndTellsTheApp() {
        start();
        assertEquals(List.of("complete", "modules", "csj ok"), init);
        assertEquals("gm_app", FunAdSdk.getPlatformId("gm"));
        assertEquals("u1", FunAdSdk.getFunAdConfig().userId);
    }

    @Test
    public void eachPidTypeGetsItsLoader() {
        GmPidLoaderCreator gm = new GmPidLoaderCreator();
        assertTrue(gm.create(pid("gmRewardVideo")) instanceof RewardVideoLoader);
        assertTrue(gm.create(pid("gmInterstitialfull")) instanceof InterstitialLoader);
        assertTrue(gm.create(pid("gdtFullscreenVideo")) instanceof InterstitialLoader);
        assertTrue(gm.create(pid("gmNativeExpress")) instanceof NativeAdLoader);
        assertTrue(gm.create(pid("gmBanner")) instanceof GmBannerExpressLoader);
        assertTrue(gm.create(pid("gmSplash")) instanceof GmSplashPidLoader);
        assertNull(gm.create(pid("sigRewardVideo")));
        SigPidLoaderCreator sig = new SigPidLoaderCreator();
        assertTrue(sig.create(pid("sigRewardVideo")) instanceof SigRewardVideoLoader);
        assertTrue(sig.create(pid("sigInterstitial")) instanceof SigInterstitialLoader);
        assertTrue(sig.create(pid("sigSplash")) instanceof SigSplashLoader);
        assertNull(sig.create(pid("gmBanner")));
    }

    @Test
    public void gmRewardVideoLoadsShowsRewardsAndCloses() {
        start();
        assertFalse(FunAdSdk.getAdFactory().isAdReady("RewardVideo"));
        assertTrue(load("RewardVideo", 360));
        // the revenue is the process's: other tests may have shown reward videos before
        double revenueBefore = FunAdSdk.getARPU("RewardVideo");
        List<CacheStatistic> cached = FunAdSdk.getAdFactory().getCacheStatistics("RewardVideo");
        assertEquals(2, cached.size());
        List<String> events = show("RewardVideo", null);
        assertEquals(List.of("show gm gm_reward_video 3000.0", "ripper null", "reward gm_reward_video gmRewardVideo",
                "close gm_reward_video rewarded=true"), events);
        assertTrue(app.contains("shown RewardVideo gm_reward_video gm 3000.0"));
        assertTrue(app.contains("rewarded RewardVideo gm_reward_video gm true"));
        assertEquals(revenueBefore + 3.0, FunAdSdk.getARPU("RewardVideo"), 1e-9);
        assertEquals(1, FunAdSdk.getAdFactory().getCacheStatistics("RewardVideo").size());
    }

    @Test
    public void sigmobRewardVideoGivesItsCreativeThroughTheRipper() {
        start("gm");
        assertTrue(load("RewardVideo", 360));
        List<String> events = show("RewardVideo", null);
        assertEquals(List.of("show sig sig_reward_video 2500.0", "ripper sig_reward_video",
                "reward sig_reward_video sigRewardVideo", "close sig_reward_video rewarded=true"), events);
    }

    @Test
    public void interstitialShowsTheHighestPricedReadyAdFirst() {
        start("ta"); // the TA bid answers over the network, at no set time: TaInterstitialTest has it
        assertTrue(load("Interstitial", 264));
        assertEquals(List.of("show gm gm_interstitial 2000.0", "ripper null", "close gm_interstitial rewarded=false"),
                show("Interstitial", null));
        assertEquals(List.of("show sig sig_interstitial 1500.0", "ripper sig_interstitial", "close sig_interstitial rewarded=false"),
                show("Interstitial", null));
        List<String> none = show("Interstitial", null);
        assertEquals(List.of("error Interstitial no ad ready"), none);
    }

    @Test
    public void splashShowsInTheContainer() {
        start();
        assertTrue(load("Splash", 360));
        FrameLayout container = new FrameLayout(activity);
        assertEquals(List.of("show gm gm_splash 1000.0", "ripper null", "close gm_splash rewarded=false"), show("Splash", container));
        assertEquals(List.of("show sig sig_splash 900.0", "ripper sig_splash", "close sig_splash rewarded=false"), show("Splash", container));
    }

    @Test
    public void feedAdIsRenderedByTheAppAndReportsItsClicks() {
        start();
        assertTrue(load("Native", 360));
        FunNativeAd2 nativeAd = FunAdSdk.getAdFactory().getNativeAd2(activity, "Native");
        assertEquals(FunNativeAd2.NativeType.BOTH, nativeAd.getNativeType());
        assertTrue(nativeAd.getExpressView() instanceof GmNativeAdView);
        assertTrue(load("Native", 360));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = show("Native", container);
        assertTrue(container.getChildAt(0) instanceof GmNativeAdView);
        GmNativeAdView view = (GmNativeAdView) container.getChildAt(0);
        view.getClickViews().get(0).performClick();
        view.getClickViews().get(0).performClick();
        assertEquals(List.of("show gm gm_native 800.0", "ripper null", "click gm_native", "click gm_native"), events);
    }

    @Test
    public void expressBannerShowsWhenAttached() {
        start();
        assertTrue(load("Banner", 320));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = show("Banner", container);
        assertEquals(1, container.getChildCount());
        assertEquals(List.of("show gm gm_banner 500.0", "ripper null"), events);
    }

    @Test
    public void nothingLoadsForAnUnknownOrForbiddenSid() {
        start("gm", "sig");
        assertFalse(load("Unknown", 0));
        assertFalse(load("Banner", 320));
        assertTrue(FunAdSdk.getAdFactory().getCacheStatistics("Banner").isEmpty());
    }

    @Test
    public void rewardComesOnlyFromTheRewardEventAndNothingAfterClose() {
        start();
        TTRewardVideoAd[] ad = new TTRewardVideoAd[1];
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(new AdSlot.Builder().setCodeId("gm_reward_video").build(),
                new TTAdNative.RewardVideoAdListener() {
                    public void onError(int code, String message) {
                    }

                    public void onRewardVideoAdLoad(TTRewardVideoAd loaded) {
                        ad[0] = loaded;
                    }

                    public void onRewardVideoCached() {
                    }

                    public void onRewardVideoCached(TTRewardVideoAd loaded) {
                    }
                });
        idle();
        Ssp.Pid pid = pid("gmRewardVideo");
        RewardVideoLoader loader = new RewardVideoLoader(pid);
        RewardVideoEcpmAdWrapper holder = new RewardVideoEcpmAdWrapper(ad[0]);
        loader.onAdLoaded(holder, "t1");
        List<String> events = new ArrayList<>();
        loader.bindShow(holder, "RewardVideo", new Listener(events));
        RewardInteractionListener network = new RewardInteractionListener(loader, "t1", holder);
        network.onAdShow();
        network.onAdShow();
        network.onSkippedVideo();
        network.onAdClose();
        network.onRewardArrived(true, 0, null);
        network.onAdClose();
        assertEquals(List.of("show gmR gmRewardVideo_1 0.0", "ripper null", "skip gmRewardVideo_1",
                "close gmRewardVideo_1 rewarded=false"), events);
        assertFalse(loader.isReady());
    }

    /** The app-wide callback, as the glue's AdSdkListener receives it. */
    public static final class Recorder extends FunAdCallbackWithBasePrice {
        final List<String> events;

        public Recorder(List<String> events) {
            this.events = events;
        }

        public void onAdLoad(String sid, String pid, String ssp, double price) {
        }

        public void onAdLoaded(String sid, String pid, String ssp, double price) {
            events.add("loaded " + sid + " " + pid);
        }

        public void onAdLoadError(String sid, String pid, String ssp, double price, int code, String message) {
            events.add("load error " + sid + " " + pid);
        }

        public void onAdShow(String sid, String pid, String ssp, double price) {
            events.add("shown " + sid + " " + pid + " " + ssp + " " + price);
        }

        public void onAdShowError(String sid, String pid, String ssp, double price, int code, String message) {
        }

        public void onAdClicked(String sid, String pid, String ssp, double price) {
        }

        public void onAdClose(String sid, String pid, String ssp, double price) {
        }

        public void onRewardedVideo(String sid, String pid, String ssp, double price, boolean verified, int code, String name) {
            events.add("rewarded " + sid + " " + pid + " " + ssp + " " + verified);
        }
    }

    /** A show listener as the coin SDK's reward listeners extend it. */
    public static final class Listener extends RipperFunAdListener {
        final List<String> events;

        public Listener(List<String> events) {
            this.events = events;
        }

        public void onAdShow(String sid, String platform, String adPid, String tid, String reqId, double ecpm,
                             boolean isPgr, String subPid, int subBid, String adt) {
            events.add("show " + platform + " " + adPid + " " + ecpm);
        }

        public void onAdClicked(String sid, String platform, String adPid, String tid, String reqId, RippedAd ad, int subBid, String adt) {
            events.add("click " + adPid);
        }

        public void onAdClose(String sid, String platform, String adPid, String tid, double ecpm, boolean rewarded,
                              String subPid, int subBid, String adt) {
            events.add("close " + adPid + " rewarded=" + rewarded);
        }

        public void onAdShowWithRipper(String sid, String platform, String adPid, boolean isPgr, double ecpm, RippedAd ad) {
            events.add("ripper " + (ad == null ? null : ad.title));
        }

        public void onAdError(String sid, String platform, String adPid, String tid, String error) {
            events.add("error " + sid + " " + error);
        }

        public void onRewardedVideo(String sid, boolean verified, String platform, int code, String adPid, String tid,
                                    String reqId, String transId, double ecpm, boolean isPgr, String subPid, int subBid, String adt) {
            events.add("reward " + adPid + " " + adt);
        }

        public void onVideoComplete(String sid, String platform, String adPid, String tid, String adt) {
        }

        public void onVideoSkip(String sid, String platform, String adPid, String tid, String adt) {
            events.add("skip " + adPid);
        }
    }
}
