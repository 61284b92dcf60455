package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galvotor.proguard.AppConfig;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.GameDataStore;
import com.galvotor.proguard.PackagePrefs;
import com.galvotor.proguard.RedPacketPrefs;
import com.galvotor.proguard.RewardManager2;
import com.galvotor.stats.PkxCacheProvider;
import com.galvotor.stump.PkxAudience;
import com.quavavo.BaseActivity;
import com.quavavo.MoneyAdsManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The glue tests' start: the stand-in server up, and the app's process-wide state as a new process
 * has it (Robolectric keeps static fields from one test to the next).
 */
public final class GlueTesting {
    private GlueTesting() {}

    public static Application newProcess() throws Exception {
        StandInServer.start();
        AppPrefs.instance = null;
        PackagePrefs.instance = null;
        RedPacketPrefs.instance = null;
        AppConfig.instance = null;
        RewardManager2.instance = null;
        MoneyAdsManager.instance = null;
        GameDataStore.gameData.clear();
        GameDataStore.dailyTaskPage = null;
        GameDataStore.helper = null;
        PkxAudience.mAdIdPriceMap.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at process start; Robolectric leaves it to us.
        Robolectric.setupContentProvider(PkxCacheProvider.class, app.getPackageName() + ".PkxCacheProvider");
        return app;
    }

    /** Plays the WeChat app answering a login request with the given auth code. */
    public static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "wechat_login";
        resp.code = code;
        Robolectric.buildActivity(BaseActivity.class).create().get().onResp(resp);
    }

    /** Runs the main looper until the condition holds (other threads answer in the meantime). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
