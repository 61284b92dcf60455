/*
 * Periodically fetches remote configuration and spreads it across several SharedPreferences
 * stores. Message 5 on the handler builds a ConfigSyncTask and runs it on ToughExecutor's
 * executor. The task requests the server with user parameters and the known pid list, decodes the
 * datas payload, writes each config section to prefs and notifies MoneyAdsManager listeners. Each
 * outcome ends in scheduleNextSync, which calls back into this handler to post message 5 again, so
 * one initial message 5 keeps the cycle going while the handler's looper runs.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.quavavo.MoneyAdsManager;
import com.quavavo.listeners.ToolsConfigListener;
import com.galvotor.stump.PkxAudience;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSyncHandler extends Handler {
    public static final int DEFAULT_DELAY = 0;
    /**
     * Ties each task back to this handler, so a finished sync posts the next message 5 after the
     * computed delay; the task only sees this interface, never the Handler.
     */
    public ConfigCallback callback = new ConfigCallback() {
        @Override
        public void scheduleNext(long delayMillis) {
            sendEmptyMessageDelayed(5, delayMillis);
        }
    };
    public Context context;

    /**
     * Lets ConfigSyncTask request its next run without depending on Handler.
     */
    public interface ConfigCallback {
        // Posts the next sync message after the given delay.
        void scheduleNext(long delayMillis);
    }


    public ConfigSyncHandler(Context context) {
        this.context = context;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                // Dropping any queued message 5 first leaves at most one pending sync, so
                // schedules that overlap collapse into this run.
                removeMessages(5);
                ConfigSyncTask configInitTask = new ConfigSyncTask(this.context, this.callback);
                // The task is submitted to the background executor only when this message is
                // handled on the main looper; the network work and prefs writes therefore run off
                // the main thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    ToughExecutor.getInstance().executor.execute(configInitTask);
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * One sync run. It keeps the context for prefs access and the callback used to request the
     * next run, and does not touch the handler otherwise.
     */
    public static class ConfigSyncTask implements Runnable {
        public Context context;
        public ConfigCallback callback;

        public ConfigSyncTask(Context context, ConfigCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Stores b2f_config's inter (default -1) and type (default 1); an absent section leaves
         * the earlier values untouched.
         */
        public final void saveB2fConfig(JSONObject data) {
            JSONObject b2fConfig = data.optJSONObject("b2f_config");
            if (b2fConfig != null) {
                int inter = b2fConfig.optInt("inter", -1);
                int type = b2fConfig.optInt("type", 1);
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putInt("b2f_inter", inter));
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putInt("b2f_type", type));
            }
        }

        public final void saveCardConfig(JSONObject data) {
            JSONObject cardConfig = data.optJSONObject("card_config");
            // An empty card_config object is skipped like a missing one, so previous card values
            // survive. Inside a non-empty object, a missing time or start is stored as 0 and a
            // missing rv_rate also as 0.
            if (cardConfig != null && cardConfig.length() > 0) {
                int rvCardRate = cardConfig.optInt("rv_rate", 0);
                int eTime = cardConfig.optInt("time");
                int start = cardConfig.optInt("start");
                JSONObject interConfig = cardConfig.optJSONObject("interConfig");
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putInt("key_rv_card_rate", rvCardRate));
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putInt("key_card_start", start));
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putInt("key_card_delay", eTime));
                if (interConfig != null) {
                    // interConfig is kept as a JSON string through PrefsStringWriter and written
                    // only when present, so an old value stays if the new config omits it.
                    PrefsStringWriter.write(AppPrefs.getInstance(this.context), "key_card_inter_new", interConfig.toString());
                }
            }
        }

        public final void saveInstallConfig(JSONObject data) {
            JSONObject installConfig = data.optJSONObject("inst_config");
            // Install settings go to PackagePrefs, not AppPrefs. Each int defaults to 0 when
            // absent and is always overwritten, while the channel string is written only when
            // non-empty, so an empty or missing inst_c keeps the old channels.
            if (installConfig != null) {
                int s = installConfig.optInt("inst_s", 0);
                EditorUtils.apply(PackagePrefs.getInstance(this.context).getPrefs().edit().putInt("key_inst_s", s));
                int t = installConfig.optInt("inst_i", 0);
                EditorUtils.apply(PackagePrefs.getInstance(this.context).getPrefs().edit().putInt("key_inst_i", t));
                int bl = installConfig.optInt("inst_p", 0);
                EditorUtils.apply(PackagePrefs.getInstance(this.context).getPrefs().edit().putInt("key_inst_p", bl));
                String instC = installConfig.optString("inst_c", "");
                if (!TextUtils.isEmpty(instC)) {
                    EditorUtils.apply(PackagePrefs.getInstance(this.context).getPrefs().edit().putString("key_inst_channels", instC));
                }
                int instT = installConfig.optInt("inst_t", 0);
                EditorUtils.apply(PackagePrefs.getInstance(this.context).getPrefs().edit().putInt("key_inst_t", instT));
            }
        }

        public final void saveMotionConfig(JSONObject data) {
            // The raw string is persisted and also handed to MotionConfigManager at once; an empty
            // or missing value changes neither.
            String config = data.optString("useless_config", "");
            if (!TextUtils.isEmpty(config)) {
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putString("key_motion_rate_config", config));
                MotionConfigManager.updateConfig(config);
            }
        }

        /**
         * Applies one server response. The datas field is first read as a string and decrypted
         * with AppUtils.decryptDes. If reading, decrypting or parsing fails for any reason, datas
         * is read as a plain JSON object instead, and a JSONException from that fallback reaches
         * the caller.
         */
        public final void handleConfigResponse(JSONObject response) throws JSONException {
            JSONObject data;
            try {
                JSONObject decrypted = new JSONObject(AppUtils.decryptDes(response.getString("datas")));
                data = decrypted;
            } catch (Exception e) {
                data = response.getJSONObject("datas");
            }
            // Every setting lives inside gSwitch, a JSON string nested in the payload; when it is
            // missing or empty the whole response changes nothing.
            String gSwitch = data.optString("gSwitch");
            if (!TextUtils.isEmpty(gSwitch)) {
                JSONObject switchData = new JSONObject(gSwitch);
                JSONObject adConfig = switchData.optJSONObject("ad_config");
                if (adConfig != null && adConfig.length() > 0) {
                    String adCfg = adConfig.toString();
                    EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putString("sf_config", adCfg));
                    Context appContext = AppUtils.appContext;
                    if (appContext != null && !TextUtils.isEmpty(adCfg)) {
                        // Besides the raw sf_config string, the ad config values are copied as
                        // typed booleans, ints and a long into the separate ext_carp_data_pipe
                        // preferences file, collected in one editor.
                        SharedPreferences.Editor pipeEditor = appContext.getSharedPreferences("ext_carp_data_pipe", 0).edit();
                        try {
                            JSONObject adJson = new JSONObject(adCfg);
                            // Each boolean flag defaults to false, so a flag missing from the
                            // config is stored as false rather than kept.
                            pipeEditor.putBoolean("fs_switch", adJson.optBoolean("fs_switch", false));
                            pipeEditor.putBoolean("fs_org_switch", adJson.optBoolean("fs_org_switch", false));
                            pipeEditor.putBoolean("fs_new_sw", adJson.optBoolean("fs_new_sw", false));
                            pipeEditor.putBoolean("fs_new_org_sw", adJson.optBoolean("fs_new_org_sw", false));
                            pipeEditor.putBoolean("fs_c_switch", adJson.optBoolean("fs_c_switch", false));
                            // fs_show_limit has no explicit default, so optInt gives 0 and a
                            // missing limit is stored as 0; only a negative value keeps the old
                            // limit.
                            int showLimit = adJson.optInt("fs_show_limit");
                            if (showLimit >= 0) {
                                pipeEditor.putInt("fs_show_limit", showLimit);
                            }
                            int orgShowLimit = adJson.optInt("fs_org_show_limit");
                            if (orgShowLimit >= 0) {
                                pipeEditor.putInt("fs_org_show_limit", orgShowLimit);
                            }
                            // The pro_time values default to 24 and are stored when 0 or more.
                            int proTime = adJson.optInt("fs_pro_time", 24);
                            if (proTime >= 0) {
                                pipeEditor.putInt("fs_pro_time", proTime);
                            }
                            int orgProTime = adJson.optInt("fs_org_pro_time", 24);
                            if (orgProTime >= 0) {
                                pipeEditor.putInt("fs_org_pro_time", orgProTime);
                            }
                            int newProTime = adJson.optInt("fs_new_pro_time", 24);
                            if (newProTime >= 0) {
                                pipeEditor.putInt("fs_new_pro_time", newProTime);
                            }
                            int newOrgProTime = adJson.optInt("fs_new_org_pro_time", 24);
                            if (newOrgProTime >= 0) {
                                pipeEditor.putInt("fs_new_org_pro_time", newOrgProTime);
                            }
                            // Interval times default to 6 and must be at least 1, so a configured
                            // 0 or negative value leaves the stored interval as it was.
                            int intervalTime = adJson.optInt("fs_interval_time", 6);
                            if (intervalTime >= 1) {
                                pipeEditor.putInt("fs_interval_time", intervalTime);
                            }
                            int orgIntervalTime = adJson.optInt("fs_org_interval_time", 6);
                            if (orgIntervalTime >= 1) {
                                pipeEditor.putInt("fs_org_interval_time", orgIntervalTime);
                            }
                            // The default Long.MAX_VALUE passes the check, so a missing
                            // fs_user_div_t is stored as Long.MAX_VALUE.
                            long userDivTime = adJson.optLong("fs_user_div_t", Long.MAX_VALUE);
                            if (userDivTime >= 0L) {
                                pipeEditor.putLong("fs_user_div_t", userDivTime);
                            }
                            // All puts above go out in this single write; SDK 8 and below use the
                            // blocking commit, newer versions the asynchronous apply.
                            if (Build.VERSION.SDK_INT <= 8) {
                                pipeEditor.commit();
                            } else {
                                pipeEditor.apply();
                            }
                        } catch (JSONException e) {
                            // a malformed ad config is ignored
                        }
                    }
                }
                // protect_config is also stored raw in AppPrefs and then unpacked entry by entry
                // into the same pipe file.
                String protectConfig = switchData.optString("protect_config");
                if (!TextUtils.isEmpty(protectConfig)) {
                    EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putString("protect_config", protectConfig));
                    Context appContext = AppUtils.appContext;
                    if (!TextUtils.isEmpty(protectConfig)) {
                        SharedPreferences.Editor pipeEditor = appContext.getSharedPreferences("ext_carp_data_pipe", 0).edit();
                        try {
                            JSONObject protectJson = new JSONObject(protectConfig);
                            JSONArray organic = protectJson.optJSONArray("organic");
                            JSONArray nonOrganic = protectJson.optJSONArray("non_organic");
                            // Each organic entry writes four keys suffixed by its sid and _org.
                            // Example: sid 3 with switch 1 writes pro_s_3_org = 1. A missing sid
                            // becomes 0, and when sids repeat the last entry wins.
                            for (int i = 0; organic != null && i < organic.length(); i++) {
                                JSONObject item = organic.getJSONObject(i);
                                int sid = item.optInt("sid", 0);
                                int itemSwitch = item.optInt("switch", 0);
                                int newTime = item.optInt("new_time", 0);
                                int time = item.optInt("time", 0);
                                int oldTime = item.optInt("old_time", 0);
                                pipeEditor.putInt("pro_s_" + sid + "_org", itemSwitch);
                                pipeEditor.putInt("pro_new_time_" + sid + "_org", newTime);
                                pipeEditor.putInt("pro_interval_time_" + sid + "_org", time);
                                pipeEditor.putInt("pro_old_time_" + sid + "_org", oldTime);
                            }
                            // Same layout with suffix _non, so an organic and a non-organic entry
                            // with the same sid use different keys. A JSONException from a
                            // non-object element skips the write of the whole pipe editor for this
                            // section.
                            for (int i = 0; nonOrganic != null && i < nonOrganic.length(); i++) {
                                JSONObject item = nonOrganic.getJSONObject(i);
                                int sid = item.optInt("sid", 0);
                                int itemSwitch = item.optInt("switch", 0);
                                int newTime = item.optInt("new_time", 0);
                                int time = item.optInt("time", 0);
                                int oldTime = item.optInt("old_time", 0);
                                pipeEditor.putInt("pro_s_" + sid + "_non", itemSwitch);
                                pipeEditor.putInt("pro_new_time_" + sid + "_non", newTime);
                                pipeEditor.putInt("pro_interval_time_" + sid + "_non", time);
                                pipeEditor.putInt("pro_old_time_" + sid + "_non", oldTime);
                            }
                            if (Build.VERSION.SDK_INT <= 8) {
                                pipeEditor.commit();
                            } else {
                                pipeEditor.apply();
                            }
                        } catch (JSONException e) {
                            // a malformed protect config is ignored
                        }
                    }
                }
                // The four section savers run on the top-level switch data first; a matching
                // ab_config entry later runs them again and overrides these values.
                saveCardConfig(switchData);
                saveB2fConfig(switchData);
                saveMotionConfig(switchData);
                saveInstallConfig(switchData);
                JSONObject deliveryConfig = switchData.optJSONObject("fun_config");
                if (deliveryConfig != null) {
                    Iterator<String> keys = deliveryConfig.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each fun_config key is turned into an integer before building the pref
                        // name, so key 07 is stored as key_fun_pid_7; a non-numeric key throws
                        // NumberFormatException.
                        AppPrefs.getInstance(AppUtils.appContext).setStringPref("key_fun_pid_" + Integer.valueOf(key), deliveryConfig.optString(key));
                    }
                }
                JSONArray dlConfig = switchData.optJSONArray("game_dl_config");
                if (dlConfig != null) {
                    // The download, game and reward configs are each stored as whole JSON strings
                    // through PrefsStringWriter, only when present.
                    PrefsStringWriter.write(AppPrefs.getInstance(AppUtils.appContext), "key_dl_config", dlConfig.toString());
                }
                JSONObject gameConfig = switchData.optJSONObject("game_config");
                if (gameConfig != null) {
                    PrefsStringWriter.write(AppPrefs.getInstance(AppUtils.appContext), "key_game_config", gameConfig.toString());
                }
                JSONObject rewardConfig = switchData.optJSONObject("reward_config");
                if (rewardConfig != null) {
                    PrefsStringWriter.write(AppPrefs.getInstance(AppUtils.appContext), "key_reward_config", rewardConfig.toString());
                }
                JSONObject toolsConfig = switchData.optJSONObject("tools_config");
                if (toolsConfig != null) {
                    // The tools config is stored first and then passed as a string to the listener
                    // registered with MoneyAdsManager, if there is one.
                    EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putString("key_tools_config", toolsConfig.toString()));
                    ToolsConfigListener toolsConfigListener = MoneyAdsManager.getInstance().getToolsConfigListener();
                    if (toolsConfigListener != null) {
                        toolsConfigListener.onComplete(toolsConfig.toString());
                    }
                }
                boolean jump = switchData.optBoolean("jump_switch");
                // jump_switch is written on every response; when absent it is stored as false.
                EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putBoolean("key_jump", jump));
                JSONObject groupconfig = switchData.optJSONObject("group_config");
                if (groupconfig != null) {
                    // count defaults to 3 and cpm to an empty string. sids are both stored and
                    // handed to MoneyAdsManager for parsing right away.
                    int count = groupconfig.optInt("count", 3);
                    EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putInt("key_compute_count", count));
                    String price = groupconfig.optString("cpm", "");
                    EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putString("key_group_price", price));
                    JSONObject sids = groupconfig.optJSONObject("sids");
                    if (sids != null) {
                        EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putString("key_group_sids", sids.toString()));
                        MoneyAdsManager.getInstance().parseGroupSids(sids.toString());
                    }
                }
                JSONObject otherGroup = switchData.optJSONObject("other_group");
                // Same handling as group_config, into separate other-group keys, without a count.
                if (otherGroup != null) {
                    String otherPrice = otherGroup.optString("cpm", "");
                    EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putString("key_other_group_price", otherPrice));
                    JSONObject otherSids = otherGroup.optJSONObject("sids");
                    if (otherSids != null) {
                        EditorUtils.apply(AppPrefs.getInstance(AppUtils.appContext).getPrefs().edit().putString("key_other_group_sids", otherSids.toString()));
                        MoneyAdsManager.getInstance().parseOtherGroupSids(otherSids.toString());
                    }
                }
                // Both ints are written on every response and reset to 0 when missing.
                int reportSwitch = switchData.optInt("report_switch", 0);
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putInt("key_report_switch", reportSwitch));
                int times = switchData.optInt("frozen_time", 0);
                EditorUtils.apply(AppPrefs.getInstance(this.context).getPrefs().edit().putInt("key_frozen_time", times));
                JSONArray abConfig = switchData.optJSONArray("ab_config");
                // Picks the first ab_config entry whose token contains the audience id as text and
                // applies its sections over the top-level values; later matches are ignored.
                // Example: audienceId 12 matches token "3,12" and also "112", because the test is
                // a substring match.
                if (abConfig != null && abConfig.length() > 0) {
                    int i = 0;
                    while (true) {
                        if (i >= abConfig.length()) {
                            break;
                        }
                        JSONObject child = abConfig.getJSONObject(i);
                        String token = child.optString("token");
                        if (token.contains(String.valueOf(PkxAudience.audienceId))) {
                            saveMotionConfig(child);
                            saveInstallConfig(child);
                            saveCardConfig(child);
                            saveB2fConfig(child);
                            break;
                        }
                        i++;
                    }
                }
            }
        }

        /**
         * Builds the request, fetches it, and on each path shown (failure, result, bad JSON,
         * malformed URL) ends with scheduleNextSync.
         */
        public void run() {
            long startTime = SystemClock.elapsedRealtime();
            try {
                String appLicense = AppConfig.getInstance(this.context).getAppLicense();
                List<NameValue> baseRequestParams = UserInfoBuilder.buildParams(this.context, appLicense);
                Set<Integer> pidSet = AppConfig.getInstance(this.context).pidSet;
                // Joins the pid set with commas and drops the trailing one. Example: {4, 9} gives
                // "4,9", and an empty set gives an empty sid; the order follows the set's
                // iteration.
                StringBuilder pidBuilder = new StringBuilder();
                for (Integer pid : pidSet) {
                    pidBuilder.append(pid);
                    pidBuilder.append(",");
                }
                String pidList = pidBuilder.toString();
                String sid = pidList.length() > 0 ? pidList.substring(0, pidList.length() - 1) : pidList;
                baseRequestParams.add(new NameValue("sid", sid));
                baseRequestParams.add(new NameValue("res", "1080*460,244*244,170*170,108*108"));
                // The parameter list is encoded once and appended as the query string of the fetch
                // URL.
                String requestParams = RequestParamsEncoder.encode(baseRequestParams);
                NetworkUtils.fetch(new URL("https://config-server.example/nova/slot/getSrcPrio?" + requestParams), new NetworkUtils.ResponseCallback() {
                    @Override
                    public void onFailure(int sCode, String msg) {
                        // A failure stores the client time under ls_priotity_client and reports
                        // the status code with the time elapsed since run began.
                        EditorUtils.apply(AppPrefs.getInstance(ConfigSyncTask.this.context).getPrefs().edit().putLong("ls_priotity_client", System.currentTimeMillis()));
                        NetworkReporter.report(ConfigSyncTask.this.context, sCode, SystemClock.elapsedRealtime() - startTime);
                        ConfigSyncTask.this.scheduleNextSync(0);
                    }

                    @Override
                    public void onResult(int sCode, Object obj) {
                        NetworkUtils.ResponseData data = (NetworkUtils.ResponseData) obj;
                        // The server's lastModified is stored under ls_priotity_server; that
                        // stored value, 0 on the first run, is passed as the last argument of each
                        // fetch.
                        EditorUtils.apply(AppPrefs.getInstance(ConfigSyncTask.this.context).getPrefs().edit().putLong("ls_priotity_server", data.lastModified));
                        JSONObject responseDataJson = data.response;
                        try {
                            // Only status 200 with a non-null body applies config; any other code
                            // only reschedules.
                            if (200 == sCode && responseDataJson != null) {
                                ConfigSyncTask.this.handleConfigResponse(responseDataJson);
                            }
                            ConfigSyncTask.this.scheduleNextSync(0);
                        } catch (JSONException e) {
                            ConfigSyncTask.this.scheduleNextSync(0);
                        }
                    }
                }, AppPrefs.getInstance(this.context).getPrefs().getLong("ls_priotity_server", 0));
            } catch (MalformedURLException e2) {
                // A URL that cannot be built is reported with code -102 and the elapsed time, and
                // the next sync is still scheduled.
                NetworkReporter.report(this.context, -102, SystemClock.elapsedRealtime() - startTime);
                scheduleNextSync(0);
            }
        }

        /**
         * Every caller passes 0, which is below 30, so the delay comes from key_pri_time with a
         * default of 360 minutes: 360 * 60000 = 21,600,000 ms, six hours. A value of 30 or more
         * would be saved as the new key_pri_time and used directly.
         */
        public final void scheduleNextSync(int intervalMin) {
            long delayMs;
            if (intervalMin < 30) {
                delayMs = AppPrefs.getInstance(this.context).getPrefs().getInt("key_pri_time", 360) * 60000L;
            } else {
                AppPrefs.getInstance(this.context).getPrefs().edit().putInt("key_pri_time", intervalMin).apply();
                delayMs = intervalMin * 60 * 1000;
            }
            this.callback.scheduleNext(delayMs);
        }
    }
}
