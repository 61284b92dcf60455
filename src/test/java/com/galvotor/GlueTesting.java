package com.galvotor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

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
import com.quavavo.ILoginCallBack;
import com.quavavo.MoneyAdsManager;
import com.quavavo.apk.DLFileProvider;
import com.squareup.picasso.PicassoProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

import standin.GlueRoutes;
import standin.StandInServer;

/**
 * The glue tests' start: the stand-in server up, and the app's process-wide state as a new process
 * has it (Robolectric keeps static fields from one test to the next).
 */
public final class GlueTesting {
    private GlueTesting() {}

    public static Application newProcess() throws Exception {
        StandInServer.start();
        // the config server's switches as no test has set them
        GlueRoutes.setSwitches(new JSONObject());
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
        PkxAudience.started = false;
        PkxAudience.oaid = null;
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at process start; Robolectric leaves it to us.
        Robolectric.setupContentProvider(PkxCacheProvider.class, app.getPackageName() + ".PkxCacheProvider");
        Robolectric.setupContentProvider(DLFileProvider.class, app.getPackageName() + ".DLFileProvider");
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // ... grants the permissions the app holds, and makes its external files folder, on a
        // storage with room (256 MB of 4 KB blocks free).
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getExternalFilesDir(null).mkdirs();
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 65536, 65536, 65536);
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

    /** Logs in through the facade, with the WeChat app's answer, until the session's token is kept. */
    public static void logIn(ILoginCallBack callBack) throws InterruptedException {
        MoneyAdsManager.getInstance().login(callBack);
        weChatAnswers("code-" + System.nanoTime());
        await(() -> !TextUtils.isEmpty(AppPrefs.getInstance(AppUtils.appContext).getToken()));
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
