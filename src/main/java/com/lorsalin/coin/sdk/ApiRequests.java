package com.lorsalin.coin.sdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BuyType;
import com.lorsalin.coin.sdk.entity.CustomerServiceType;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.listeners.OnAppTypeChangedListener;
import com.lorsalin.coin.sdk.listeners.OnCustomerServiceListener;
import com.lorsalin.coin.sdk.listeners.OnForbiddenInitPlatformsListener;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.CommonRequest;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's calls to its server that LuckyCoinSdk and the WeChat entry make: login, reward
 * claims, app type, config, click reports, ad control and customer service. Each keeps in the
 * main store what later reads need (the lck_* keys) and hands the host what its listeners wait
 * for.
 */
public final class ApiRequests {

    private static final String HOST = "https://api.rewards.example";

    private ApiRequests() {
    }

    /** Hands the platforms the ad SDK must not initialise to the host's listener. */
    public static void setForbiddenPlatforms(JSONArray platforms) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < platforms.length(); i++) {
            list.add(platforms.optString(i));
        }
        OnForbiddenInitPlatformsListener listener = LuckyCoinSdk.getInstance().getConfig().forbiddenInitPlatformsListener;
        if (listener != null) {
            listener.onResult(list);
        }
    }

    public static void login(String token, boolean force, ResponseListener callback) {
        login("token", token, force, callback);
    }

    public static void loginWithCode(String code, boolean force, ResponseListener callback) {
        login("code", code, force, callback);
    }

    /**
     * Sends the credential (the host token, or a WeChat code) with the TD blackbox, which the
     * server checks the device with.
     */
    private static void login(String key, String credential, boolean force, ResponseListener callback) {
        JSONObject body = new JSONObject();
        put(body, key, credential);
        put(body, "force", force);
        put(body, "tdId", DeviceIdStore.tdId);
        new CommonRequest(UrlHelper.buildRequestUrl(HOST + "/api/v1/users/login"), body, callback).post();
    }

    /**
     * Claims the reward of one watched ad: every field of the param (its subclass's too) plus
     * its checksum. A reply may ask for a captcha before the next claim, or set a cooldown; a
     * refusal for all ad sources is kept, so that later shows stop with onLimit.
     */
    public static void fetchReward(RewardParam param, String captchaToken, String captchaSession,
                                   final OnResponseListener<Reward> listener) {
        JSONObject body = fieldsOf(param);
        put(body, "bcs", param.getBcs());
        put(body, "bpm", param.getBpm());
        put(body, "captchaToken", captchaToken);
        put(body, "captchaSession", captchaSession);
        new CommonRequest(UrlHelper.buildRequestUrl(HOST + "/api/v1/task/reward"), body, new ResponseListener() {
            @Override
            public void onResponseResult(Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    SdkPreferenceStore store = SdkPreferenceStore.get();
                    store.prefs.edit()
                            .putBoolean("lck_rvndcapa", json.optBoolean("needCaptcha"))
                            .putLong("lck_rvcdlftim", json.optLong("cdTime"))
                            .putLong("lck_rvcdbottim", SystemClock.elapsedRealtime())
                            .remove("lck_adfbidall")
                            .apply();
                    listener.onResponse(Reward.fromJson(json));
                }
                listener.onResponseBody(result.toString());
            }

            @Override
            public void onError(Message message) {
                if (Message.SUB_CODE_FORBIDDEN_ALL.equals(message.subCode)) {
                    SdkPreferenceStore.get().prefs.edit().putString("lck_adfbidall", message.toJson()).apply();
                }
                listener.onError(message);
            }
        }).post();
    }

    /** Asks for the app and buy type; the host hears of a change, and of both types at start. */
    public static void requestAppType(final boolean atStart) {
        new CommonRequest(UrlHelper.buildRequestUrl(HOST + "/api/v1/app/type"), new JSONObject(), new EmptyResponseListener() {
            @Override
            public void onResponseResult(Object result) {
                if (!(result instanceof JSONObject)) {
                    return;
                }
                JSONObject json = (JSONObject) result;
                LuckyCoinSdk sdk = LuckyCoinSdk.getInstance();
                AppType oldAppType = sdk.getAppType();
                BuyType oldBuyType = sdk.getBuyType();
                AppType appType = enumOf(AppType.class, json.optString("appType"), AppType.UNKNOWN);
                BuyType buyType = enumOf(BuyType.class, json.optString("buyType"), BuyType.UNKNOWN);
                SdkPreferenceStore.get().prefs.edit()
                        .putInt("lck_apkgtp", appType.ordinal())
                        .putInt("lck_apkgbuytp", buyType.ordinal())
                        .apply();
                OnAppTypeChangedListener listener = sdk.getConfig().appTypeChangedListener;
                if (listener != null && (atStart || appType != oldAppType)) {
                    listener.onAppTypeChanged(appType);
                }
                if (listener != null && (atStart || buyType != oldBuyType)) {
                    listener.onBuyTypeChanged(buyType);
                }
            }
        }).get();
    }

    /**
     * Fetches the SDK's settings: whether fake rewards are open, the CSJ error reasons to count,
     * the low-price user ecpm and the bidding weight of each ad type.
     */
    public static void refreshConfig(int type) {
        new CommonRequest(UrlHelper.buildRequestUrl(HOST + "/api/v1/config?type=" + type), new JSONObject(), new EmptyResponseListener() {
            @Override
            public void onResponseResult(Object result) {
                if (!(result instanceof JSONObject)) {
                    return;
                }
                JSONObject json = (JSONObject) result;
                Set<String> reasons = new HashSet<>();
                JSONArray array = json.optJSONArray("csjErrReasons");
                for (int i = 0; array != null && i < array.length(); i++) {
                    reasons.add(array.optString(i));
                }
                double ecpm = json.optDouble("lowPriceUserEcpm", 0);
                SdkPreferenceStore.get().prefs.edit()
                        .putBoolean("lck_fkrwenble", json.optBoolean("fakeRewardEnable", true))
                        .putStringSet("lck_csjerrsnset", reasons)
                        .putLong("lck_lpecpm", Double.doubleToRawLongBits(ecpm))
                        .apply();
                LuckyCoinSdk.getInstance().setLowPriceUserEcpm(ecpm);
                JSONObject weights = json.optJSONObject("biddingWeights");
                if (weights != null) {
                    for (Iterator<String> it = weights.keys(); it.hasNext(); ) {
                        String adType = it.next();
                        RewardManager.get().setBiddingWeight(adType, weights.optString(adType));
                    }
                }
            }
        }).get();
    }

    public static void requestAdControl(int type, boolean refresh, Map<String, Object> extra, OnResponseListener<String> listener) {
        JSONObject body = new JSONObject();
        put(body, "type", type);
        put(body, "refresh", refresh);
        put(body, "extra", extra == null ? null : new JSONObject(extra));
        new CommonRequest(UrlHelper.buildRequestUrl(HOST + "/api/v1/ad/control"), body, new ServerDataCallback(listener)).post();
    }

    /** The listener may be null. */
    public static void reportClickEvent(Map<String, String> params, OnResponseListener<Boolean> listener) {
        new CommonRequest(UrlHelper.buildRequestUrl(HOST + "/api/v1/click"), new JSONObject(params),
                listener == null ? new EmptyResponseListener() : new ListenerAdapter(listener)).post();
    }

    /** The contact is kept under lck_custsev_<TYPE>; a failure answers "". */
    public static void queryCustomerService(final CustomerServiceType type, final OnCustomerServiceListener listener) {
        new CommonRequest(UrlHelper.buildRequestUrl(HOST + "/api/v1/customer/service?type=" + type.name()), new JSONObject(), new ResponseListener() {
            @Override
            public void onResponseResult(Object result) {
                String contact = result instanceof JSONObject ? ((JSONObject) result).optString("contact") : "";
                if (!TextUtils.isEmpty(contact)) {
                    SdkPreferenceStore.get().prefs.edit().putString("lck_custsev_" + type.name(), contact).apply();
                }
                listener.onCustomerServiceResult(contact);
            }

            @Override
            public void onError(Message message) {
                listener.onCustomerServiceResult("");
            }
        }).get();
    }

    /** The non-static fields of the object and of its superclasses, by name. */
    private static JSONObject fieldsOf(Object object) {
        JSONObject json = new JSONObject();
        for (Class<?> type = object.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || json.has(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    put(json, field.getName(), JSONObject.wrap(field.get(object)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    private static <E extends Enum<E>> E enumOf(Class<E> type, String name, E fallback) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A null value leaves the key out. */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
