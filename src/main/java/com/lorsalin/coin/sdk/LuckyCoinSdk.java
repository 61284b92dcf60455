/*
 * Central facade of the coin SDK. init stores the app context and config, then sets up the
 * identifier providers and the fingerprint core. It also restores the forbidden-platform list,
 * registers an install receiver and supplies the ad SDK's reward environment. Most public methods
 * build a JSON body or URL, hand it to CommonRequest or ApiRequests with a typed callback wrapper,
 * and return at once; results arrive through the listener. Token, user id, cooldown and cached
 * contacts live in SdkPreferenceStore and are read again on each call, while oaid and the SDK
 * version are cached in fields after the first read. init must run before any method that uses
 * appContext, such as the device checks or getSdkVersion.
 */
package com.lorsalin.coin.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.zenbedex.mobrisk.TDRisk;

import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.RewardEnv;
import com.milavia.openid.sdk.FunOpenIDSdk;
import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BehaviorReward;
import com.lorsalin.coin.sdk.entity.BuyType;
import com.lorsalin.coin.sdk.entity.ClickParam;
import com.lorsalin.coin.sdk.entity.CustomerServiceType;
import com.lorsalin.coin.sdk.entity.InviteBindResult;
import com.lorsalin.coin.sdk.entity.InviteInfo;
import com.lorsalin.coin.sdk.entity.InviteeDetail;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.entity.TaskResult;
import com.lorsalin.coin.sdk.entity.User;
import com.lorsalin.coin.sdk.entity.WithdrawalConfig;
import com.lorsalin.coin.sdk.entity.WithdrawalItemsResult;
import com.lorsalin.coin.sdk.entity.WithdrawalRecord;
import com.lorsalin.coin.sdk.entity.WithdrawalResult;
import com.lorsalin.coin.sdk.listeners.OnAlipayAuthListener;
import com.lorsalin.coin.sdk.listeners.OnCustomerServiceListener;
import com.lorsalin.coin.sdk.listeners.OnFingerprintCompleteListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.CommonRequest;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.Params;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton holding the app context, config and cached identifiers; most state is
 * read from SdkPreferenceStore on each call rather than kept in fields.
 */
public class LuckyCoinSdk {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static LuckyCoinSdk instance;

    /**
     * Filled by setOaid, or lazily by getOaid from preferences; empty means not yet loaded.
     */
    private String oaid;

    /**
     * Filled lazily from manifest meta-data by getSdkVersion; while it stays empty or null, each
     * call repeats the lookup.
     */
    private String sdkVersion;

    private Context appContext;

    /**
     * Null until init; getConfig substitutes a default-built config so callers never receive null.
     */
    private LuckyCoinConfig config;

    /**
     * Bound to the main looper, so runnables posted through it execute on the UI thread whatever
     * thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to true only near the end of init, after stored state has been restored.
     */
    private boolean isInitialized = false;

    /**
     * Set by onPermissionGranted, which also starts a new device id fetch.
     */
    public boolean isPermissionGranted = false;
    /**
     * Copied from the config in init; gates the optional logging in this class.
     */
    public boolean logEnable = false;

    private LuckyCoinSdk() {
    }

    /**
     * Unbounded cached pool shared by the fingerprint, alipay-auth and login-wait tasks; idle
     * threads are reused.
     */
    public static ExecutorService sThreadPool = Executors.newCachedThreadPool();
    /**
     * The unlocked null check avoids taking the lock once the instance exists. The second check
     * inside the lock stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static LuckyCoinSdk getInstance() {
        if (instance == null) {
            synchronized (LuckyCoinSdk.class) {
                if (instance == null) {
                    instance = new LuckyCoinSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Restores the stored forbidden-platform JSON array into ApiRequests at startup, and malformed
     * JSON is ignored. When nothing is stored but an access token exists, an empty array is
     * applied instead. With neither a list nor a token, ApiRequests is left as it was.
     */
    private void handleForbiddenInitPlatformsFromStorage() {
        String prefs = SdkPreferenceStore.get().prefs.getString("lck_forbiddplfom", "");
        if (!TextUtils.isEmpty(prefs)) {
            try {
                JSONArray platforms = new JSONArray(prefs);
                ApiRequests.setForbiddenPlatforms(platforms);
            } catch (Exception e) {
            }
        } else if (!TextUtils.isEmpty(getAccessToken())){
            ApiRequests.setForbiddenPlatforms(new JSONArray());
        }
    }


    /**
     * Static shortcut that requests ad control with the fixed arguments 1 and true; the extra map
     * and the listener pass through unchanged.
     */
    public static void queryAdControl(Map<String, Object> extra, final OnResponseListener<String> listener) {
        ApiRequests.requestAdControl(1, true, extra, listener);
    }

    /**
     * Clears every per-component counter at once, because the counters live in their own named
     * preference file.
     */
    public void clearCsjErrorCount() {
        Log.e("===", "clear csj error count");
        getCsjErrorSp().prefs.edit().clear().apply();
    }

    /**
     * The key is the fixed prefix plus the component name; the stored count is read, increased and
     * written back, so a stored 2 becomes 3.
     */
    private void increaseCsjErrorCount(String component) {
        String key = "lck_csjerrsn_" + component;
        long count = getCsjErrorSp().getLong(key) + 1;
        getCsjErrorSp().putLong(key, count);
        if (logEnable) {
            Log.e("===", "increase csj error reason = " + component + " , count = " + count);
        }
    }

    /**
     * Reads the same key format that increaseCsjErrorCount writes.
     */
    public long getCsjErrorCount(String component) {
        return getCsjErrorSp().getLong("lck_csjerrsn_" + component);
    }

    /**
     * Returns a separately named private preference file, which clearCsjErrorCount wipes as a
     * whole.
     */
    public SdkPreferenceStore getCsjErrorSp() {
        return SdkPreferenceStore.of("csj_err_reason", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no server time has been stored.
     */
    public long getRecentlyServerTime() {
        return SdkPreferenceStore.get().prefs.getLong("lck_sevtim", 0);
    }

    /**
     * Maps a stored ordinal back to the enum, defaulting to UNKNOWN. An ordinal outside the enum's
     * range throws ArrayIndexOutOfBoundsException, so stored values must match the current enum
     * order.
     */
    public AppType getAppType() {
        SdkPreferenceStore prefs = SdkPreferenceStore.get();
        int ordinal = prefs.prefs.getInt("lck_apkgtp", AppType.UNKNOWN.ordinal());
        AppType appType = AppType.values()[ordinal];
        if (getConfig().logEnable) {
            Log.e("=====", "get a type " + appType);
        }
        return appType;
    }

    /**
     * Uses the same ordinal scheme as getAppType, but for BuyType under its own key.
     */
    public BuyType getBuyType() {
        SdkPreferenceStore prefs = SdkPreferenceStore.get();
        int ordinal = prefs.prefs.getInt("lck_apkgbuytp", BuyType.UNKNOWN.ordinal());
        BuyType appType = BuyType.values()[ordinal];
        if (getConfig().logEnable) {
            Log.e("=====", "get b type " + appType);
        }
        return appType;
    }

    /**
     * Held only in memory: initData restores it from preferences, while setLowPriceUserEcpm
     * changes just this field.
     */
    private double lowPriceUserEcpm = 0;

    public void setLowPriceUserEcpm(double value) {
        lowPriceUserEcpm = value;
    }

    public double getLowPriceUserEcpm() {
        return lowPriceUserEcpm;
    }

    /**
     * The value is stored as the raw long bits of a double, so longBitsToDouble recovers it
     * exactly. If the key is absent, the field keeps its current value rather than dropping to 0.
     */
    public void initData() {
        if (SdkPreferenceStore.get().prefs.contains("lck_lpecpm")) {
            lowPriceUserEcpm = Double.longBitsToDouble(SdkPreferenceStore.get().prefs.getLong("lck_lpecpm", 0));
        }
    }

    /**
     * Returns an empty string, not null, when no token is stored; logout removes the key.
     */
    public String getAccessToken() {
        return SdkPreferenceStore.get().prefs.getString("lck_acctk", "");
    }

    /**
     * Returns 0 when no user id is stored.
     */
    public long getUserId() {
        return SdkPreferenceStore.get().prefs.getLong("lck_uid", 0);
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Reads preferences only while the field is empty, so a value already set through setOaid is
     * returned without a preference read.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = SdkPreferenceStore.get().prefs.getString("lck_oaid", "");
        }
        return oaid;
    }

    /**
     * Reads a string from the application's manifest meta-data and caches it. If the package
     * lookup fails, the stack trace is logged and the field's current value, possibly null, is
     * returned.
     */
    public String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            try {
                PackageManager pm = appContext.getPackageManager();
                String packageName = appContext.getPackageName();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                sdkVersion = applicationInfo.metaData.getString("sdk.coin.vn");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sdkVersion;
    }

    /**
     * Before init this builds a fresh default config on every call, so callers see the builder's
     * default values.
     */
    public LuckyCoinConfig getConfig() {
        return config == null ? new LuckyCoinConfig.Builder().build() : config;
    }

    /**
     * Submits FingerprintTask to the shared pool and returns immediately; the result comes back
     * through onComplete.
     */
    public void getDeviceFingerprint(OnFingerprintCompleteListener onComplete) {
        sThreadPool.execute(new FingerprintTask(onComplete));
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    /**
     * A JSONException from put is ignored, in which case the body is posted without the code; the
     * URL passes through UrlHelper.buildRequestUrl first.
     */
    public static void bindInviteCode(String code, OnResponseListener<InviteBindResult> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("invitationCode", code);
        } catch (JSONException e) {
        }
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/invitation/bind"), body,
                new BindInviteCodeCallback(listener)).post();
    }

    /**
     * GET with an empty JSON body; InviteInfoCallback converts the response for the typed
     * listener.
     */
    public static void queryInviteInfo(OnResponseListener<InviteInfo> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/invitation/info"), new JSONObject(),
                new InviteInfoCallback(listener)).get();
    }

    public static void queryInviteeList(OnResponseListener<List<InviteeDetail>> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/invitation/inviteeDetailList"),
                new JSONObject(), new InviteeListCallback(listener)).get();
    }

    /**
     * With no device id cached yet, login is deferred. One pool task requests the id and counts
     * the latch down on its result, and a second waits up to 5 seconds for that latch and then
     * logs in either way. The deferred path always passes force as false, while the direct path
     * passes the caller's value.
     */
    public void login(final String token, boolean force, final OnResponseListener<String> listener) {
        if (TextUtils.isEmpty(DeviceIdStore.tdId)) {
            if (getInstance().isLogEnable()) {
                Log.e("JsonRequest", "td id is empty, waiting max 5s");
            }
            final CountDownLatch latch = new CountDownLatch(1);
            sThreadPool.execute(new CountDownWaiter(this, latch));
            sThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A timeout or an interrupt both fall through to login, so login still
                        // proceeds when the id never arrives.
                        latch.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ApiRequests.login(token, false, new LoginCallback(listener));
                }
            });
        } else {
            ApiRequests.login(token, force, new LoginCallback(listener));
        }
    }



    /**
     * If the stored flag is set, it is cleared first so the next call fetches normally, the
     * captcha activity is started, and no reward is requested in this call. Otherwise the reward
     * is fetched directly. The app type is refreshed in both cases.
     */
    public void getReward(final RewardParam param, final OnResponseListener<Reward> listener) {

        if (SdkPreferenceStore.get().prefs.getBoolean("lck_rvndcapa", false)) {
            SdkPreferenceStore.get().prefs.edit().putBoolean("lck_rvndcapa", false).apply();
            Captcha.listener = new Captcha.CaptchaCallback() {
            };
            Context context = getInstance().getAppContext();
            Intent i = new Intent(context, Captcha.CaptchaActivity.class);
            // NEW_TASK is needed because the activity is started from the application context,
            // which is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            ApiRequests.fetchReward(param, null, null, listener);
        }
        queryAppType();
    }

    public void queryAppType() {
        ApiRequests.requestAppType(false);
    }

    /**
     * A null listener is replaced with a no-op, so UnregisterCallback always has a target.
     */
    public void unregister(final OnResponseListener<String> listener) {
        OnResponseListener<String> callback = listener;
        if (callback == null) {
            callback = new NoopCallback<String>();
        }

        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/users/writeOff"), new JSONObject(),
                new UnregisterCallback(callback)).get();
    }

    /**
     * Account and name are URL-encoded and sent as query parameters rather than in the JSON body,
     * so a space becomes %20, for example.
     */
    public void addAliUser(String aliPayAccount, String aliPayName, final OnResponseListener<Boolean> listener) {
        String encodedAccount = Uri.encode(aliPayAccount);
        String encodedName = Uri.encode(aliPayName);
        new CommonRequest(Params.getRequestUrl(getInstance().getAppContext(),
                "https://api.rewards.example/api/v1/users/aliUser?aliPayAccount=" + encodedAccount
                        + "&aliPayName=" + encodedName),
                new JSONObject(), new ListenerAdapter(listener)).post();
    }

    /**
     * Runs AlipayAuthTask on the shared pool and returns at once; the outcome reaches the listener
     * from that task.
     */
    public void alipayAuth(OnAlipayAuthListener listener) {
        sThreadPool.execute(new AlipayAuthTask(listener));
    }

    /**
     * The app type refresh is issued right after the user request, without waiting for its
     * response.
     */
    public void queryUser(OnResponseListener<User> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/users"), new JSONObject(),
                new LuckyResponseListener(listener)).get();
        queryAppType();
    }

    public void queryWithdrawalConfig(OnResponseListener<WithdrawalConfig> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/task/withdrawal/config"), new JSONObject(),
                new WithdrawalConfigListener(listener)).get();
    }

    public void queryWithdrawalItems(OnResponseListener<WithdrawalItemsResult> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/task/withdrawal"), new JSONObject(),
                new WithdrawalItemsCallback(listener)).get();
    }

    public void queryWithdrawalRecord(OnResponseListener<List<WithdrawalRecord>> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/task/withdrawal/record"), new JSONObject(),
                new WithdrawalRecordCallback(listener)).get();
    }

    /**
     * Channel 1 also gets identityType 1, and every body carries the tp id from DeviceIdStore. A
     * JSONException is only logged, and the request is still posted with the fields set so far.
     */
    public void withdrawal(String code, int channel, OnResponseListener<Boolean> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("channel", channel);
            if (channel == 1) {
                body.put("identityType", 1);
            }
            body.put("tpId", DeviceIdStore.getTpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/task/withdrawal"), body,
                new ListenerAdapter(listener)).post();
    }

    /**
     * amount and type are added only when non-null. For example, amount 100, channel 1 and type
     * null give amount, payChannel 1, identityType 1 and tpId.
     */
    public void withdrawalApply(Long amount, int channel, String type, OnResponseListener<WithdrawalResult> listener) {
        JSONObject body = new JSONObject();
        try {
            if (amount != null) {
                body.put("amount", amount);
            }
            body.put("payChannel", channel);
            if (channel == 1) {
                body.put("identityType", 1);
            }
            if (type != null) {
                body.put("type", type);
            }
            body.put("tpId", DeviceIdStore.getTpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/task/withdrawal/apply"), body,
                new WithdrawalResultListener(listener)).post();
    }

    public void queryTaskList(OnResponseListener<TaskResult> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/task"), new JSONObject(),
                new TaskResultListener(listener)).get();
    }

    /**
     * reqNum is sent only together with a non-null reqType, since a primitive long has no absent
     * value; bizType and inviteeVdId are added only when non-null.
     */
    public void getBehaviorReward(String uid, String reqType, long reqNum, String bizType, String inviteeVdId, OnResponseListener<BehaviorReward> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uid);
            body.put("tpId", DeviceIdStore.getTpId());
            if (reqType != null) {
                body.put("reqType", reqType);
                body.put("reqNum", reqNum);
            }
            if (bizType != null) {
                body.put("bizType", bizType);
            }
            if (inviteeVdId != null) {
                body.put("inviteeVdId", inviteeVdId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CommonRequest(UrlHelper.buildRequestUrl("https://api.rewards.example/api/v1/task/behaviorReward"), body,
                new BehaviorRewardCallback(listener)).post();
    }

    /**
     * Converts the parameter object to a map, so both overloads report through the same request.
     */
    public void reportClick(ClickParam clickParam, OnResponseListener<Boolean> listener) {
        ApiRequests.reportClickEvent(Params.objectToMap(clickParam), listener);
    }

    public void reportClick(Map<String, String> params, OnResponseListener<Boolean> listener) {
        ApiRequests.reportClickEvent(params, listener);
    }

    /**
     * Updates the field as well as persisting it with apply, so getOaid returns the new value at
     * once, before the write reaches disk.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
        SdkPreferenceStore.get().prefs.edit().putString("lck_oaid", oaid).apply();
    }

    /**
     * Context and config are stored first because the risk library setup reads getConfig and
     * isLogEnable through the singleton, and later helpers use appContext. isInitialized is set
     * before the network refreshes and the receiver registration.
     */
    public void init(Application application, LuckyCoinConfig config) {
        appContext = application;
        this.config = config;
        logEnable = config.logEnable;
        LifecycleProvider.register(application);

        // The oaid arrives asynchronously through OaidCallback, which is given the application.
        FunOpenIDSdk.getOaid(application, new OaidCallback(application));

        BlackBoxReceiver blackBoxReceiver = new BlackBoxReceiver();
        int code = 0;
        // Exceptions from the risk library's init are swallowed; getBlackBox below is still
        // called.
        try {
            TDRisk.initWithOptions(application,
                    new TDRisk.Builder().partnerCode("YOUR_PARTNER_CODE").appKey(getInstance().getConfig().tdAppKey)
                    .country(TDRisk.COUNTRY_CN).tapToClose(false).openLog(getInstance().isLogEnable())
                    .hideWebCloseButton(true).hideLoadHud(true).language(1));
        } catch (Exception e) {
        }
        // The black-box result is delivered to blackBoxReceiver through RiskEventCallback.
        TDRisk.getBlackBox(new RiskEventCallback(blackBoxReceiver));

        // Turing fingerprint SDK setup
        PermissiveChecker turingCallback = new PermissiveChecker();
        // The builder carries the channel and a context marker; the resulting config becomes the
        // global fingerprint config before the initialization checks read it.
        TuringConfig.Builder turingBuilder = new TuringConfig.Builder(application, turingCallback);
        turingBuilder.channel = 108961;
        turingBuilder.marker = new TuringContextInfo(application);
        SdkConfig turingConfig = new TuringConfig(turingBuilder);
        TuringFdCore.config = turingConfig;
        TuringContextHolder.set(turingConfig.context);
        // Shared flag that keeps a second init from starting while one is underway; while it is
        // set, this whole block is skipped.
        AtomicBoolean initializing = TuringFdCore.initializing;
        if (!initializing.get()) {
            // Builds a one-line description of the fingerprint build and the active config for the
            // info log; it affects only logging.
            StringBuilder info = new StringBuilder();
            info.append(String.format(Locale.SIMPLIFIED_CHINESE, "TuringFD v%d", 80));
            info.append(" (297FD24ED4B7F80F");
            info.append(", base");
            info.append(", 77bbc3a");
            StringBuilder features = new StringBuilder();
            if (features.toString().length() > 0) {
                features.append(";");
            }
            features.append("rfr");
            if (features.toString().length() > 0) {
                features.append(";");
            }
            String featureText = features.append("rs").toString();
            if (!TextUtils.isEmpty(featureText)) {
                info.append(", ");
                info.append(featureText);
            }
            info.append(", ");
            StringBuilder modules = new StringBuilder();
            if (modules.toString().length() > 0) {
                modules.append(";");
            }
            info.append(modules.append("wup").toString());
            info.append(String.format(Locale.SIMPLIFIED_CHINESE, ", compiled %s)", "2023_07_14_17_02_37"));
            // The bracketed part lists the server URL, the channel and, if enabled, ext, joined by
            // semicolons, for example url(x);c(108961);ext.
            SdkConfig current = TuringFdCore.config;
            if (current != null) {
                info.append(" [");
                StringBuilder details = new StringBuilder();
                String urlPart = TextUtil.builder("url(").append(current.serverUrl).append(")").toString();
                if (details.toString().length() > 0) {
                    details.append(";");
                }
                details.append(urlPart);
                String channelPart = "c(" + current.channel + ")";
                if (details.toString().length() > 0) {
                    details.append(";");
                }
                details.append(channelPart);
                if (current.extEnabled) {
                    if (details.toString().length() > 0) {
                        details.append(";");
                    }
                    details.append("ext");
                }
                info.append(details.toString());
                info.append("]");
            }
            Log.i("TuringFdJava", info.toString());
            // Holding the core lock serializes start and initialization with any other code that
            // synchronizes on it.
            synchronized (TuringFdCore.lock) {
                int channel = turingConfig.channel;
                // Only a positive channel overwrites the global value, so 0 or a negative value
                // keeps whatever was set earlier.
                if (channel > 0) {
                    TuringChannel.value = channel;
                }
                AtomicReference<String> idRef = TuringIdHolder.id;
                if (!TextUtils.isEmpty(null)) {
                    synchronized (idRef) {
                        idRef.set(null);
                    }
                }
                AtomicBoolean initialized = TuringFdCore.initialized;
                // If the core is already initialized, it only starts with the new config.
                // Otherwise preInit and then initNative run, each returning 0 on success, and the
                // first nonzero result becomes code while initialized stays false.
                if (initialized.get()) {
                    TuringFdCore.start(turingConfig);
                } else if (!initializing.get()) {
                    initializing.set(true);
                    System.currentTimeMillis();
                    int result = TuringFdCore.preInit(turingConfig);
                    if (result == 0) {
                        result = TuringFdCore.initNative(turingConfig);
                        if (result == 0) {
                            // A global channel of 0 after a successful native init is still
                            // rejected, with code -10018.
                            if (TuringChannel.value == 0) {
                                Log.e("TuringFdJava", "pleace input valid channel !");
                                initialized.set(false);
                                code = -10018;
                            } else {
                                // On success the config is published to the holder before start,
                                // then the flags flip so later calls take the start-only path.
                                TuringConfigHolder.INSTANCE.config = turingConfig;
                                TuringFdCore.start(turingConfig);
                                initialized.set(true);
                                initializing.set(false);
                            }
                        } else {
                            initialized.set(false);
                            code = result;
                        }
                    } else {
                        initialized.set(false);
                        code = result;
                    }
                }
            }
        }
        // code stays 0 when init succeeded, when the core was already initialized, or when the
        // block was skipped.
        Log.e("===", "TuringSDK init code = " + code);
        // Device ids are fetched only when the fingerprint setup reported no error.
        if (code == 0) {
            DeviceIdStore.fetch(null);
        }

        handleForbiddenInitPlatformsFromStorage();

        // When no last-reward timestamp is stored, the DIRECT_VIEW case counter is seeded with 1.
        RewardManager rewardManager = RewardManager.get();
        if (rewardManager.prefs.prefs.getLong("k_last_reward_ts", 0) <= 0) {
            rewardManager.prefs.putInt("k_case_" + "DIRECT_VIEW", 1);
        }
        initData();
        isInitialized = true;

        // The initial config refresh and app type request are sent after initialization is
        // flagged.
        ApiRequests.refreshConfig(1);
        ApiRequests.requestAppType(true);

        // The package data scheme is needed because package-added broadcasts carry a package URI,
        // and a filter without a data scheme would not match them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        try {
            // Registration failures are ignored.
            application.registerReceiver(new PackageAddedReceiver(), intentFilter);
        } catch (Exception e) {
        }

        // The ad SDK calls getEnv when it needs the environment, so each call reports the current
        // token and device state, with booleans sent as 1 or 0.
        FunAdSdk.setRewardEnv(new RewardEnv() {
            @Override
            public JSONObject getEnv() {
                JSONObject json = new JSONObject();
                try {
                    json.put("at", getAccessToken());
                    json.put("s_ab", isADBEnabled() ? 1 : 0);
                    json.put("s_vn", isVPN() ? 1 : 0);
                    json.put("s_ally", isAccessibilityEnabled() ? 1 : 0);
                    json.put("s_rt", isRoot() ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }
        });
    }

    /**
     * Delegates to SdkUtils with the app context, so init must have run.
     */
    public boolean isVPN() {
        return SdkUtils.isVpnActive(appContext);
    }

    /**
     * Defaults to true when the key has never been stored.
     */
    public boolean isFakeRewardOpen() {
        return SdkPreferenceStore.get().prefs.getBoolean("lck_fkrwenble", true);
    }

    /**
     * Nonzero means enabled; a missing setting reads as 0.
     */
    public boolean isADBEnabled() {
        return Settings.Secure.getInt(appContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public boolean isAccessibilityEnabled() {
        return SdkUtils.isAccessibilityEnabled(appContext);

    }

    /**
     * Nonzero means enabled; a missing setting reads as 0.
     */
    public boolean isDevelopmentSettingsEnabled() {
        return Settings.Secure.getInt(appContext.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * Scans the network interfaces and returns true once the tracked name contains tun, ppp or
     * pptp. It returns false when no interfaces are listed or enumeration throws.
     */
    public boolean isVPN2() {
        try {
            Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            String inet = "";
            if (allNetInterfaces != null) {
                List<NetworkInterface> all = Collections.list(allNetInterfaces);
                for (NetworkInterface netInterface : all) {
                    if (netInterface.isUp()) {
                        inet = netInterface.getName();
                    }
                    if (inet.contains("tun")
                        || inet.contains("ppp")
                        || inet.contains("pptp")) {
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isRoot() {
        return SdkUtils.isRooted();
    }

    /**
     * Returns null both when nothing is stored and when the stored text is not valid JSON.
     */
    public Message getForbiddenAllServerMessage()  {
        String prefs = SdkPreferenceStore.get().prefs.getString("lck_adfbidall", "");
        if (!TextUtils.isEmpty(prefs)) {
            try {
                JSONObject json = new JSONObject(prefs);
                return Message.fromJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Clears every key in the main preference store, including the token and the user id.
     */
    public void clearAll() {
        SdkPreferenceStore.get().prefs.edit().clear().apply();
    }

    /**
     * Repeats the device id fetch now that permissions are available.
     */
    public void onPermissionGranted() {
        isPermissionGranted = true;
        DeviceIdStore.fetch(null);
    }

    /**
     * Only platform names starting with csj are handled. The reason is the second space-separated
     * token of errMsg, so "load failed" gives failed and a one-word message gives none. Each
     * stored reason string found inside errMsg increases its own counter.
     */
    public void onAdLoadError(String adPlatform, String adId, int errorCode, String errMsg) {
        if (adPlatform != null && adPlatform.startsWith("csj")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("aid", adId);
            map.put("code", errorCode);
            if (errMsg != null) {
                String[] msg = errMsg.split(" ");
                if (msg.length > 1) {
                    String reason = msg[1];
                    map.put("reason", reason);
                }
            }
            EventReporter.report("csj_load_err", map);
            Set<String> reasonSet = SdkPreferenceStore.get().prefs.getStringSet("lck_csjerrsnset", Collections.<String>emptySet());
            for (String s : reasonSet) {
                if (errMsg != null && errMsg.contains(s)) {
                    increaseCsjErrorCount(s);
                }
            }
        }
    }

    /**
     * Two separate edits, each applied, remove the token and the user id.
     */
    public void logout() {
        SdkPreferenceStore.get().prefs.edit().remove("lck_acctk").apply();
        SdkPreferenceStore.get().prefs.edit().remove("lck_uid").apply();
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public void report(String name, Map<String, Object> params) {
        EventReporter.report(name, params);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Remaining cooldown is the stored remainder minus the elapsedRealtime time since it was
     * saved; for example, remain 30000 saved at 100000 and read at 110000 gives 20000. The result
     * turns negative once the cooldown has passed. A nonpositive elapsed time returns 0, which
     * happens when the clock is below the saved base, for example after a reboot.
     */
    public long getRewardCDTimeMillis() {
        long remain = SdkPreferenceStore.get().prefs.getLong("lck_rvcdlftim", 0);
        if (remain <= 0) {
            return 0;
        }
        long saveTime = SdkPreferenceStore.get().prefs.getLong("lck_rvcdbottim", 0);
        long pass = SystemClock.elapsedRealtime() - saveTime;
        if (pass <= 0) {
            return 0;
        }
        long result = remain - pass;
        return result;
    }

    /**
     * Answers from the cached contact for this type when one is stored; otherwise the server is
     * asked through ApiRequests.
     */
    public void getServiceContact(CustomerServiceType type, OnCustomerServiceListener customerServiceListener) {
        SdkPreferenceStore preferenceStore = SdkPreferenceStore.get();
        String key = "lck_custsev_" + type.name();
        String contact = preferenceStore.prefs.getString(key, "");
        if (!TextUtils.isEmpty(contact)) {
            customerServiceListener.onCustomerServiceResult(contact);
        } else {
            ApiRequests.queryCustomerService(type, customerServiceListener);
        }
    }

}
