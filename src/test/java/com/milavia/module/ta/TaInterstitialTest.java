package com.milavia.module.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.milavia.ad.sdk.FunAdConfig;
import com.milavia.ad.sdk.FunAdLoadListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSdkTest;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.channel.activity.TAWebActivity;
import com.milavia.ad.sdk.channel.ta.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The TA bid interstitial: bid request, dialog, tracking and landing page, against the stand-in exchange. */
@RunWith(RobolectricTestRunner.class)
public class TaInterstitialTest {
    private final List<String> app = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Bids that earlier tests left on the module's pool answer on the main looper: let them end and land
        // before this init, and start from no trackers, as a new process does (a tracker whose failed bid
        // was dropped with an earlier test's looper stays requesting).
        for (int i = 0; i < 2000 && ThreadPoolHolder.executor.getActiveCount() + ThreadPoolHolder.executor.getQueue().size() > 0; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        WeakViewCache.weakCache.clear();
        FunAdSdk.init(new FunAdConfig.Builder(RuntimeEnvironment.getApplication()).setUserId("u1")
                .forbiddenPlatform("gm").forbiddenPlatform("sig").build(), new FunAdSdkTest.Recorder(app), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void bidLoadsShowsTracksAndOpensTheLandingPage() throws Exception {
        boolean[] loaded = {false};
        FunAdSdk.getAdFactory().loadAd(activity, new FunAdSlot.Builder().setSid("Interstitial").build(), new FunAdLoadListener() {
            public void onAdLoaded(String sid) {
                loaded[0] = true;
            }

            public void onError(String sid) {
            }
        });
        await(() -> loaded[0]);
        List<StandInServer.Request> bids = StandInServer.received("adx.tuia.cn/bid/tuia");
        JSONObject bidRequest = new JSONObject(bids.get(bids.size() - 1).text());
        assertEquals(12.0, bidRequest.getJSONArray("imp").getJSONObject(0).getDouble("bidfloor"), 0);
        assertEquals("com.zenlatro.xfhc.cc", bidRequest.getJSONObject("app").getString("bundle"));
        assertNotNull(bidRequest.getJSONObject("device").getString("carrier"));

        List<String> events = new ArrayList<>();
        int wins = StandInServer.received("adx.tuia.cn/standin/track/win").size();
        int clicks = StandInServer.received("adx.tuia.cn/standin/track/click").size();
        FunAdSdk.getAdFactory().showAd(activity, null, "Interstitial", new FunAdSdkTest.Listener(events));
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> StandInServer.received("adx.tuia.cn/standin/track/win").size() > wins);
        assertEquals("12.0", StandInServer.received("adx.tuia.cn/standin/track/win").get(wins).param("price"));

        View image = dialog.findViewById(R.id.funad_ta_material_img);
        image.performClick();
        await(() -> StandInServer.received("adx.tuia.cn/standin/track/click").size() > clicks);
        StandInServer.Request click = StandInServer.received("adx.tuia.cn/standin/track/click").get(clicks);
        assertEquals(10, click.param("s").length());
        assertEquals(13, click.param("ms").length());

        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(TAWebActivity.class.getName(), landing.getComponent().getClassName());
        ActivityController<TAWebActivity> page = Robolectric.buildActivity(TAWebActivity.class, landing).setup();
        assertEquals(landing.getStringExtra("webUrl"), shadowOf(page.get().webView).getLastLoadedUrl());
        page.destroy();
        assertEquals(List.of("show ta ta_interstitial 1200.0", "ripper null", "click ta_interstitial",
                "close ta_interstitial rewarded=false"), events);
    }

    @Test
    public void bidParsesItsCreativeAndAResponseWithoutSeatsEndsInError() throws Exception {
        BidResponse response = new BidResponse(new JSONObject("{\"seatbid\":[{\"bid\":[{\"price\":3.5,"
                + "\"adm\":\"{\\\"imgurl\\\":\\\"[\\\\\\\"a.png\\\\\\\",\\\\\\\"b.png\\\\\\\"]\\\"}\",\"nurl\":[\"n1\"]}]}]}"));
        BidResponse.SeatBid.BidItem bid = response.seatBids.get(0).bids.get(0);
        assertEquals(3.5, bid.price, 0);
        assertEquals("a.png", bid.image.imageUrl);
        assertEquals("n1", bid.noticeUrls[0]);
        // A creative without "imgurl" keeps its own tracking and the bids after it.
        response = new BidResponse(new JSONObject("{\"seatbid\":[{\"bid\":[{\"adm\":\"{}\",\"nurl\":[\"n1\"]},{\"price\":2}]}]}"));
        assertEquals("n1", response.seatBids.get(0).bids.get(0).noticeUrls[0]);
        assertEquals(2, response.seatBids.get(0).bids.get(1).price, 0);

        InterstitialLoader loader = new InterstitialLoader(FunAdSdkTest.pid("taInterstitial"));
        new LoadCallback(null, new InterstitialLoader.AdEvents(loader), new PidInfo(), null)
                .onLoadSuccess(new BidResponse(new JSONObject("{\"seatbid\":[]}")));
        assertEquals(List.of("load error null taInterstitial_1"), app);
    }

    @Test
    public void manyTrackingUrlsAtOnceAllGoOut() throws Exception {
        int wins = StandInServer.received("adx.tuia.cn/standin/track/win").size();
        BidLoader tracker = new BidLoader();
        for (int i = 0; i < 20; i++) {
            tracker.notifyPrice("https://adx.tuia.cn/standin/track/win?pid=many&price=%%PRICE%%", 1.0);
        }
        await(() -> StandInServer.received("adx.tuia.cn/standin/track/win").size() == wins + 20);
    }
}
