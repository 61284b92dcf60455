package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvotor.common.tough.R;
import com.quavavo.ICoinsChangeListener;
import com.quavavo.ILoginCallBack;
import com.quavavo.IVideoAdListener;
import com.quavavo.MoneyAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host example (README's start command): Robolectric plays Android, launching the app's
 * launcher, agreeing to the privacy terms and following it to the Unity activity; then the
 * example plays Unity, calling the facade as Unity does and printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        GlueTesting.newProcess();
        say("Android: launching " + SafeSplashActivity.class.getName());
        SafeSplashActivity splash = Robolectric.buildActivity(SafeSplashActivity.class).setup().get();
        say("Android: privacy dialog shown, tapping agree");
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        Intent[] next = new Intent[1];
        GlueTesting.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        say("Android: splash over, starting " + next[0].getComponent().getClassName());

        Activity unity = Robolectric.buildActivity(SafeActivity.class, next[0]).setup().get();

        MoneyAdsManager ads = MoneyAdsManager.getInstance();
        say("Unity: MoneyAdsManager.init");
        ads.init(unity);
        final String[] last = new String[1];
        ads.setCoinsChangeListener(new ICoinsChangeListener() {
            @Override
            public void onCoinsChange(String json) {
                last[0] = json;
                say("Unity <- onCoinsChange " + json);
            }
        });
        ads.setVideoListener(new IVideoAdListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onClose(String data) {
                say("Unity <- video onClose after " + data + " ms");
            }

            @Override
            public void onSuccess() {
                say("Unity <- video onSuccess");
            }

            @Override
            public void onError(String data) {
                say("Unity <- video onError " + data);
            }
        });
        ILoginCallBack login = new ILoginCallBack() {
            @Override
            public void onSuccess(String avatar, String name, int coins, int cash) {
                say("Unity <- login onSuccess " + name + " coins " + coins);
            }

            @Override
            public void onFail(String msg) {
                say("Unity <- login onFail " + msg);
            }

            @Override
            public void onReLogin(String code) {
                say("Unity <- login onReLogin " + code);
            }

            @Override
            public void onExit() {
                say("Unity <- login onExit");
            }
        };
        say("Unity: login (WeChat; no WeChat app here, so the OpenSDK sends nothing and no answer comes)");
        ads.login(login);
        say("Android: the WeChat app answers with an auth code (played here through the WeChat entry activity)");
        final boolean[] adsReady = new boolean[1];
        ads.setNoParamCallback(code -> {
            say("Unity <- notice " + code + (code == 5 ? " (ad SDK started), preloading ads" : ""));
            if (code == 5) {
                adsReady[0] = true;
                ads.loadAds();
            }
        });
        GlueTesting.weChatAnswers("host-example-code");
        GlueTesting.await(() -> adsReady[0] && com.milavia.ad.sdk.FunAdSdk.getAdFactory().isAdReady("RewardVideo"));
        say("Unity: playRewardedVideo(2)");
        ads.playRewardedVideo(2);
        GlueTesting.await(() -> last[0] != null);
        say("Unity: getTaskList");
        final boolean[] tasks = new boolean[1];
        ads.getTaskList((canTx, json) -> {
            tasks[0] = true;
            say("Unity <- withdrawal options " + json + (canTx ? ", can withdraw" : ""));
        });
        GlueTesting.await(() -> tasks[0]);
        say("Unity: shareWebpage (no WeChat app here: nothing is sent)");
        ads.shareWebpage("https://config-server.example/terms.html", "Game", "Play with me", 0);
        say("Unity: showEntrance");
        ads.showEntrance();
        GlueTesting.await(() -> unity.getWindow().getDecorView().findViewById(R.id.fake_entrance) != null);
        say("Unity <- \"1000\" entrance on screen");
        say("done");
    }

    private static void say(String line) {
        System.out.println("[host] " + line);
    }
}
