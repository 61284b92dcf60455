package com.milavia.ad.sdk.internal.api.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad network (supply-side platform) of the ad configuration, with its placements (pids). The
 * configuration ships with the app as {@code assets/fun_ad_config.json}: a list of ssps, each with
 * its pids, and a map from each slot id (sid) to the pids that serve it, in the order they are
 * tried.
 */
public class Ssp {
    /** Network name, e.g. "gm", "sig", "ta". */
    public String type;
    /** The network's app id, the platform id that FunAdSdk.getPlatformId gives. */
    public String appId;
    public final List<Pid> pids = new ArrayList<>();

    /** One placement of a network. */
    public static class Pid {
        public String pid;
        /** Loader type, e.g. "gmRewardVideo"; a PidLoaderCreator maps it to a loader. */
        public String type;
        public double basePrice;
        public int interval;
        public boolean isHorizontal;
        public Ssp ssp;
    }

    /** The parsed configuration: the ssps and each sid's pids. */
    public static class Config {
        public final List<Ssp> ssps = new ArrayList<>();
        public final Map<String, List<Pid>> sids = new LinkedHashMap<>();
    }

    public static Config parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        Config config = new Config();
        Map<String, Pid> byId = new LinkedHashMap<>();
        JSONArray ssps = root.getJSONArray("ssps");
        for (int i = 0; i < ssps.length(); i++) {
            JSONObject o = ssps.getJSONObject(i);
            Ssp ssp = new Ssp();
            ssp.type = o.getString("type");
            ssp.appId = o.optString("appId");
            JSONArray pids = o.getJSONArray("pids");
            for (int j = 0; j < pids.length(); j++) {
                JSONObject p = pids.getJSONObject(j);
                Pid pid = new Pid();
                pid.pid = p.getString("pid");
                pid.type = p.getString("type");
                pid.basePrice = p.optDouble("basePrice", 0);
                pid.interval = p.optInt("interval");
                pid.isHorizontal = p.optBoolean("isHorizontal");
                pid.ssp = ssp;
                ssp.pids.add(pid);
                byId.put(pid.pid, pid);
            }
            config.ssps.add(ssp);
        }
        JSONObject sids = root.getJSONObject("sids");
        for (java.util.Iterator<String> it = sids.keys(); it.hasNext(); ) {
            String sid = it.next();
            JSONArray ids = sids.getJSONArray(sid);
            List<Pid> list = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                Pid pid = byId.get(ids.getString(i));
                if (pid == null) {
                    throw new JSONException("sid " + sid + " names unknown pid " + ids.getString(i));
                }
                list.add(pid);
            }
            config.sids.put(sid, list);
        }
        return config;
    }
}
