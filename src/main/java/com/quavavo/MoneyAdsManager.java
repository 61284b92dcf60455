package com.quavavo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvotor.common.tough.R;
import com.galvotor.proguard.AdLoadCallback;
import com.galvotor.proguard.AppConfig;
import com.galvotor.proguard.AppInfo;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.BaseDialog;
import com.galvotor.proguard.ChinaCheckCallback;
import com.galvotor.proguard.CoinsRewardResponseListener;
import com.galvotor.proguard.CustomerServiceListener;
import com.galvotor.proguard.EditorUtils;
import com.galvotor.proguard.GameConfigResponseListener;
import com.galvotor.proguard.GameDataStore;
import com.galvotor.proguard.InviteBindListener;
import com.galvotor.proguard.ListResponseListener;
import com.galvotor.proguard.RedPacketPrefs;
import com.galvotor.proguard.RedPacketResponseListener;
import com.galvotor.proguard.RewardManager2;
import com.galvotor.proguard.ServerRequester;
import com.galvotor.proguard.SignResponseListener;
import com.galvotor.proguard.TxRecordResponseListener;
import com.galvotor.proguard.WeChatApi;
import com.galvotor.proguard.WithdrawItemsResponseListener;
import com.galvotor.proguard.WithdrawResponseListener;
import com.galvotor.proguard.WithdrawalResponseListener;
import com.galvotor.proguard.WxLoginCallback;
import com.galvotor.proguard.WxLoginListener;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.entity.CustomerServiceType;
import com.lorsalin.coin.sdk.redpacket.RedPacket;
import com.milavia.ad.sdk.FunAdLoadListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.quavavo.listeners.DoSignListener;
import com.quavavo.listeners.FlowCompleteListener;
import com.quavavo.listeners.FullscreenAdEventCallback;
import com.quavavo.listeners.IOneStrParamListener;
import com.quavavo.listeners.IRedPacketChangeListener;
import com.quavavo.listeners.NoParamCallback;
import com.quavavo.listeners.SignTasksListener4Unity;
import com.quavavo.listeners.ToolsConfigListener;
import com.quavavo.listeners.UserUpgradeListener;
import com.quavavo.listeners.WithdrawItemsListener4Unity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app as Unity sees it: login, withdrawals, records, tasks, sign-in, red packets, the ad
 * shows (rewarded and fullscreen video, splash, banner, native), the "1000" entrance, the
 * download wall and the reward notification. Results come back through the listeners Unity
 * hands in.
 */
public class MoneyAdsManager {

    /** WeChat, the only channel withdrawals are paid out to. */
    public static final int CHANNEL_WECHAT = 1;
    /** Region check of the app's config server; the request's parameters follow the '?'. */
    public static final String REGION_URL = "https://config-server.example/nova/ip/isChina?";
    public static final int PERMISSION_REQUEST = 1001;

    public static MoneyAdsManager instance;

    public Activity currentActivity;
    public FunAdSlot splashSlot;
    public FunAdSlot rewardSlot;
    public FunAdSlot fullscreenSlot;
    public String bannerSid;
    public String hbNativeSid;
    public int screenWidthDp;

    public FullscreenAdEventCallback fullscreenAdCallback;
    public FlowCompleteListener flowCompleteListener;
    public ICoinsChangeListener coinsChangeListener;
    public IVideoAdListener videoListener;
    public IVideoAdListener fakeAdListener;
    public NoParamCallback noParamCallback;
    public ToolsConfigListener toolsConfigListener;
    public ISplashAdListener splashListener;

    public int rewardType;
    public int rewardMode;
    public String currentSspType = "";
    public double lastVideoEcpm;
    public boolean videoAdShowing;
    public boolean canPlayVideo = true;
    /** Reward video sids of groups 0 to 3, rotated by ShowRewardAdTask. */
    public List<List<String>> groupSids = new ArrayList<>();
    public List<List<String>> otherGroupSids = new ArrayList<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MoneyAdsManager getInstance() {
        if (instance == null) {
            instance = new MoneyAdsManager();
        }
        return instance;
    }

    /** The ad slots are the app config's ad ids (first used by the splash screen, before Unity). */
    public MoneyAdsManager() {
        AppConfig config = AppConfig.getInstance(AppUtils.appContext);
        splashSlot = slot(config.getFunId(config.pidForType0));
        fullscreenSlot = slot(config.getFunId(config.pidForType1));
        bannerSid = config.getFunId(config.pidForType2);
        hbNativeSid = config.getFunId(config.pidForType5);
        rewardSlot = slot(config.getFunId(config.lastVideoPid));
    }

    /** Unity's first call, from its activity. */
    public void init(Activity activity) {
        screenWidthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels
                / activity.getResources().getDisplayMetrics().density);
        SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
        parseGroupSids(prefs.getString("key_group_sids", ""));
        parseOtherGroupSids(prefs.getString("key_other_group_sids", ""));
        ServerRequester.requestServerData(REGION_URL, null, new ChinaCheckCallback(this));
        RedPacket.queryServerData(new GameConfigResponseListener());
        activity.startService(new Intent(activity, NotificationService.class));
        loadAds();
    }

    /**
     * Preloads an ad of each kind. The ad SDK starts once the coin SDK has the login's word on
     * the forbidden platforms (NoParamCallback code 5 tells Unity); until then nothing loads.
     */
    public void loadAds() {
        requestRewardAd(false);
        loadFullScreenVideoAd(false);
        loadHbNativeAd();
        load(slot(bannerSid));
    }

    private static FunAdSlot slot(String sid) {
        return new FunAdSlot.Builder().setSid(sid).build();
    }

    // ---- listeners Unity hands in

    public void setLoginCallBack(ILoginCallBack callBack) {
        RewardManager2.getInstance().loginCallBack = callBack;
    }

    public void setCoinsChangeListener(ICoinsChangeListener listener) {
        coinsChangeListener = listener;
        RewardManager2.getInstance().coinsChangeListener = listener;
    }

    public void setRedPacketChangeListener(IRedPacketChangeListener listener) {
        RewardManager2.getInstance().redPacketChangeListener = listener;
    }

    public void setUserUpgradeListener(UserUpgradeListener listener) {
        RewardManager2.getInstance().userUpgradeListener = listener;
    }

    public void setOneStrParamListener(IOneStrParamListener listener) {
        RewardManager2.getInstance().oneStrParamListener = listener;
    }

    public void setSignTasksListener(SignTasksListener4Unity listener) {
        RewardManager2.getInstance().signTasksListener = listener;
    }

    public void setVideoListener(IVideoAdListener listener) {
        videoListener = listener;
    }

    public void setFakeAdListener(IVideoAdListener listener) {
        fakeAdListener = listener;
    }

    public void setFullscreenAdCallback(FullscreenAdEventCallback callback) {
        fullscreenAdCallback = callback;
    }

    public void setFlowCompleteListener(FlowCompleteListener listener) {
        flowCompleteListener = listener;
    }

    public void setNoParamCallback(NoParamCallback callback) {
        noParamCallback = callback;
    }

    public NoParamCallback getNoParamCallback() {
        return noParamCallback;
    }

    public void setToolsConfigListener(ToolsConfigListener listener) {
        toolsConfigListener = listener;
    }

    public ToolsConfigListener getToolsConfigListener() {
        return toolsConfigListener;
    }

    public int getRewardType() {
        return rewardType;
    }

    public IVideoAdListener getVideoListener() {
        return videoListener;
    }

    // ---- account, withdrawals, tasks

    /** WeChat login into the coin account; the result comes to the login callback. */
    public void login(ILoginCallBack callBack) {
        setLoginCallBack(callBack);
        WeChatApi.instance.login(new WxLoginListener(RewardManager2.getInstance()));
    }

    /** WeChat login before a withdrawal; a failure comes to the withdrawal callback. */
    public void bindWx(IWxtxCallBack callBack) {
        WeChatApi.instance.login(new WxLoginCallback(RewardManager2.getInstance(), callBack));
    }

    /** Shares a web page to WeChat (scene 0 a chat, 1 the moments), with the app icon as its picture. */
    public void shareWebpage(String url, String title, String desc, int scene) {
        Bitmap icon = AppUtils.drawableToBitmap(AppUtils.appContext.getApplicationInfo().loadIcon(AppUtils.appContext.getPackageManager()));
        WeChatApi.instance.shareWebpage(url, title, desc, icon, scene);
    }

    public void queryUserInfo() {
        RewardManager2.getInstance().queryUserInfo();
    }

    /** The withdrawal options as TxTask JSON objects. */
    public void getTaskList(final ITaskCallBack4Unity callBack) {
        RewardManager2.getInstance().taskCallBack = new ITaskCallBack() {
            @Override
            public void onTaskCallBack(boolean canTx, ArrayList<TxTask> tasks) {
                JSONArray array = new JSONArray();
                try {
                    for (TxTask task : tasks) {
                        if (task != null) {
                            array.put(new JSONObject().put("taskType", task.getTaskType())
                                    .put("curMoney", task.getCurTaskMoney()).put("needCount", task.getNeedCount())
                                    .put("totalCount", task.getTotalCount()).put("status", task.getTaskStatus())
                                    .put("amountType", task.getAmoutType()).put("remainTimes", task.getRemainTimes()));
                        }
                    }
                } catch (JSONException e) {
                    // the fields are plain numbers
                }
                callBack.onTaskCallBack(canTx, array.toString());
            }
        };
        RewardManager2.getInstance().queryWithdrawalItems2(true);
    }

    public void getWithdrawItems(WithdrawItemsListener4Unity listener) {
        RedPacket.queryWithdrawalItems(new WithdrawItemsResponseListener(RewardManager2.getInstance(), listener));
    }

    /** Withdraws the option of this amount and type (see getTaskList) to WeChat. */
    public void withdraw(int amount, int amountType, IWxtxCallBack callBack) {
        RewardManager2 manager = RewardManager2.getInstance();
        String code = manager.codesByKey.get(amount + "_" + amountType);
        if (TextUtils.isEmpty(code)) {
            callBack.onFail("提现正在排队，可继续玩游戏，请稍后重试");
            return;
        }
        LuckyCoinSdk.getInstance().withdrawal(code, CHANNEL_WECHAT, new WithdrawResponseListener(manager, callBack));
    }

    /** Withdraws a free amount of the given type to WeChat. */
    public void withdrawApply(long amount, String type, IWxtxCallBack callBack) {
        LuckyCoinSdk.getInstance().withdrawalApply(amount, CHANNEL_WECHAT, type,
                new WithdrawalResponseListener(RewardManager2.getInstance(), callBack));
    }

    /** The withdrawal history as a JSON array of {method, time, amount, status}. */
    public void getTxRecord(final ITxRecordCallBack4Unity callBack) {
        LuckyCoinSdk.getInstance().queryWithdrawalRecord(new TxRecordResponseListener(RewardManager2.getInstance(), new ITxRecordCallBack() {
            @Override
            public void onCallBack(ArrayList<AppInfo> list) {
                JSONArray array = new JSONArray();
                try {
                    for (AppInfo info : list) {
                        array.put(new JSONObject().put("method", info.name).put("time", info.packageName)
                                .put("amount", info.versionCode).put("status", info.url));
                    }
                } catch (JSONException e) {
                    // the fields are plain values
                }
                callBack.onCallBack(array.toString());
            }
        }));
    }

    public void getSignTask4Unity() {
        RewardManager2.getInstance().querySignTasks();
    }

    public void doSign(DoSignListener listener) {
        RedPacket.doSign(new SignResponseListener(RewardManager2.getInstance(), listener));
    }

    public void getSignReward(int day) {
        RedPacket.getSignReward(day, new RedPacketResponseListener(RewardManager2.getInstance()));
    }

    public void bindInviteCode(String code, IOneStrParamListener listener) {
        LuckyCoinSdk.bindInviteCode(code, new InviteBindListener(RewardManager2.getInstance(), listener));
    }

    public void queryInviteeList(IOneStrParamListener listener) {
        LuckyCoinSdk.queryInviteeList(new ListResponseListener(RewardManager2.getInstance(), listener));
    }

    /** Coins for a behaviour (bizType) or an invitation; the result comes to the coins listener. */
    public void getBehaviorReward(String reqType, long reqNum, String bizType, String inviteeVdId) {
        LuckyCoinSdk.getInstance().getBehaviorReward(String.valueOf(LuckyCoinSdk.getInstance().getUserId()),
                reqType, reqNum, bizType, inviteeVdId, new CoinsRewardResponseListener(RewardManager2.getInstance()));
    }

    /** The customer-service contact of this type, as the coin SDK keeps it (empty until its query answers). */
    public String getCustomerService(String type) {
        final String[] contact = {""};
        LuckyCoinSdk.getInstance().getServiceContact(CustomerServiceType.valueOf(type), new CustomerServiceListener() {
            @Override
            public void onCustomerServiceResult(String result) {
                super.onCustomerServiceResult(result);
                contact[0] = result;
            }
        });
        return contact[0];
    }

    public int getUserLevel() {
        return RedPacketPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("key_user_level", 0);
    }

    public void requestPermission(ArrayList<String> permissions) {
        Activity activity = AppUtils.getCurrentActivity();
        if (activity != null) {
            activity.requestPermissions(permissions.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    // ---- pages

    public void showEntrance() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameDataStore.showEntrance();
            }
        });
    }

    public void showDownloadDialog() {
        final Activity activity = AppUtils.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BaseDialog(activity).show();
            }
        });
    }

    // ---- ads

    /** Plays a rewarded video: 0 plain, 1 red packet, 2 coins, 3 both, 4 the "1000" ad task. */
    public void playRewardedVideo(int type) {
        rewardType = type;
        AppPrefs prefs = AppPrefs.getInstance(AppUtils.appContext);
        String[] counts = prefs.getDirectShowCount().split("_");
        int total = counts.length == 2 ? Integer.parseInt(counts[0]) : 0;
        int direct = counts.length == 2 ? Integer.parseInt(counts[1]) : 0;
        prefs.setDirectShowCount(total + 1, rewardMode == 2 ? direct + 1 : direct);
        if (rewardMode == 1) {
            prefs.setContinueShowCount(prefs.getContinueShowCount() + 1);
        }
        mainHandler.post(new ShowRewardAdTask(this));
    }

    public void showFullScreenVideo() {
        mainHandler.post(new FullscreenAdShowTask(this));
    }

    public void showBanner() {
        Activity activity = AppUtils.getCurrentActivity();
        activity.runOnUiThread(new BannerAdShowTask(this, activity, bannerSid));
    }

    public void showHbNativeAd() {
        Activity activity = AppUtils.getCurrentActivity();
        activity.runOnUiThread(new NativeAdViewTask(this, activity, hbNativeSid));
    }

    /** Shows the splash ad over the given activity; the listener hears how it goes. */
    public void showSplashAd(final Activity activity, final ISplashAdListener listener) {
        if (FunAdSdk.getAdFactory() == null) {
            // the ad SDK starts once the coin SDK knows the forbidden platforms
            listener.onSplashShowFail();
            return;
        }
        currentActivity = activity;
        splashListener = listener;
        final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        final FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.splash_container);
        decor.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FunAdSdk.getAdFactory().loadAd(activity, splashSlot, new FunAdLoadListener() {
            @Override
            public void onAdLoaded(String sid) {
                listener.onSplashLoaded();
                new RipperAdShowTask(MoneyAdsManager.this, container, decor).run();
            }

            @Override
            public void onError(String sid) {
                decor.removeView(container);
                splashListener = null;
                listener.onSplashShowFail();
            }
        });
    }

    /** Preloads the next splash ad; the one shown before is over. */
    public void loadSplashAd() {
        ISplashAdListener shown = splashListener;
        splashListener = null;
        if (shown != null) {
            shown.onSplashClosed();
        }
        load(splashSlot);
    }

    /**
     * Preloads the next ad of each kind (the flag is the callers': the shows load on their own). The
     * reward ad is the sid at the user's group and its index, as ShowRewardAdTask rotates them.
     */
    public void requestRewardAd(boolean show) {
        AppConfig config = AppConfig.getInstance(AppUtils.appContext);
        String sid = config.getFunId(config.lastVideoPid);
        if (!groupSids.isEmpty()) {
            SharedPreferences prefs = AppPrefs.getInstance(AppUtils.appContext).getPrefs();
            String groupUser = prefs.getString("key_group_user", "");
            // a group of another day is over: the next show starts group 0 at its first sid
            boolean today = groupUser.startsWith(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "_");
            int group = today ? Integer.parseInt(groupUser.split("_")[1]) : 0;
            List<String> sids = groupSids.get(group);
            sid = sids.get(today ? prefs.getInt("key_group_index_" + group, 0) % sids.size() : 0);
        }
        rewardSlot = slot(sid);
        load(rewardSlot);
    }

    public void loadFullScreenVideoAd(boolean show) {
        load(fullscreenSlot);
    }

    public void loadHbNativeAd() {
        load(slot(hbNativeSid));
    }

    private void load(FunAdSlot slot) {
        Activity activity = AppUtils.getCurrentActivity();
        if (activity != null && slot != null && FunAdSdk.getAdFactory() != null) {
            FunAdSdk.getAdFactory().loadAd(activity, slot, new AdLoadCallback(this, slot.getSid()));
        }
    }

    /** A new day: group 0 sums its prices again from nothing. */
    public void resetPriceAndGroup() {
        SharedPreferences.Editor editor = AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit();
        editor.putString("key_total_price", "0.00");
        for (int group = 0; group < groupSids.size(); group++) {
            editor.remove("key_group_index_" + group);
        }
        EditorUtils.apply(editor);
    }

    /** Counts a rewarded video and adds its eCPM to the total (read back as rv_count, rv_price). */
    public void recordRewardVideo(double ecpm) {
        AppPrefs prefs = AppPrefs.getInstance(AppUtils.appContext);
        SharedPreferences.Editor editor = prefs.getPrefs().edit();
        editor.putInt("rv_count", prefs.getRvCount() + 1);
        editor.putString("rv_price", String.valueOf(prefs.getRvPrice() + ecpm));
        EditorUtils.apply(editor);
    }

    /** Reward video sids by group: {"0":[...],"1":[...],"2":[...],"3":[...]}. */
    public void parseGroupSids(String json) {
        groupSids = parseSids(json);
    }

    public void parseOtherGroupSids(String json) {
        otherGroupSids = parseSids(json);
    }

    private static List<List<String>> parseSids(String json) {
        List<List<String>> groups = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return groups;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (int group = 0; object.has(String.valueOf(group)); group++) {
                JSONArray array = object.getJSONArray(String.valueOf(group));
                List<String> sids = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    sids.add(array.getString(i));
                }
                groups.add(sids);
            }
        } catch (JSONException e) {
            groups.clear();
        }
        return groups;
    }
}
