/*
 * Holds app-wide configuration as a lazily created singleton. The app license comes from manifest
 * metadata, and keys, URLs and ad placement tables are filled by parseConfig from a JSON object.
 * Each scalar setting is written only while it is still empty, so the first non-empty value (from
 * metadata or an earlier parse) survives later parses. Ad entries are merged into maps and sets
 * keyed by pid, which getFunId and other readers then query.
 */
package com.galvotor.proguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 应用配置的读取与解析 */
public class AppConfig {
  /**
   * Set once by getInstance; the synchronized getter keeps concurrent first calls from building
   * two instances.
   */
  public static AppConfig instance;
  //用来放优先级
  public SparseArray<String> priorities = new SparseArray<>();

  //存放pid与funid对应关系
  public Map<Integer, String> funIdMap;
  //存放视频pid
  public ArrayList<Integer> videoPids;
  //存放pid与ad_type对应关系
  public Map<Integer, Integer> adTypeMap;
  public String buglyAppId;

  public String appId;

  public String appLicense;

  public String serverUrl;
  public String primaryUrl;

  public String umKey;
  public String tdKey;
  public String gaSecret;
  public String gaKey;

  public String wxKey;

  public Set<Integer> pidSet;
  public int pidForType0;

  public int pidForType6;

  public int pidForType5;

  public int pidForType1;

  public int pidForType2;

  public Context context;
  public static synchronized AppConfig getInstance(Context context) {
    if (instance == null) {
      // The application context is stored, so a first call from an Activity does not keep that
      // Activity alive; later calls ignore their argument.
      instance = new AppConfig(context.getApplicationContext());
    }
    return instance;
  }
  public String getWxKey(){
      return wxKey;
  }
  public AppConfig(Context context) {
    this.context = context;
    funIdMap = new HashMap<>();
    videoPids = new ArrayList<>();
    adTypeMap = new HashMap<>();
    // Collections.synchronizedSet makes each single add or contains call synchronize on the set.
    pidSet = Collections.synchronizedSet(new HashSet<Integer>());
  }

  public String getAppLicense() {
    // The app_license metadata is read only while the field is null; a NameNotFoundException
    // leaves it null, so the next call tries again.
    if (appLicense == null) {
      synchronized (AppConfig.class) {
        String appLicense = null;
        try {
          PackageManager pm = context.getPackageManager();
          ApplicationInfo ai;
          ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
          Bundle bundle = ai.metaData;
          appLicense = bundle.getString("app_license");
        } catch (PackageManager.NameNotFoundException e) {
        }
        this.appLicense = appLicense;
        if (TextUtils.isEmpty(this.appLicense)) {
        }
      }
    }
    return appLicense;
  }

  public String getFunId(int pid){
    return funIdMap.get(pid);
  }

  /**
   * Worked example: native [{"pid":3,"ad_type":2},{"pid":7}] gives pidSet {3,7}, adTypeMap {3:2,
   * 7:0}, pidForType2 = 3 and pidForType0 = 7, because a missing ad_type defaults to 0.
   */
  public void parseConfig(JSONObject obj) {
    try {
      if (TextUtils.isEmpty(appLicense)) {
        appLicense = obj.optString("app_license");
      }
      if (TextUtils.isEmpty(gaKey)) {
        gaKey = obj.optString("ga_k");
      }
      if (TextUtils.isEmpty(this.gaSecret)) {
        this.gaSecret = obj.optString("ga_s");
      }
      if (TextUtils.isEmpty(umKey)) {
        umKey = obj.optString("k_um");
      }
      if (TextUtils.isEmpty(tdKey)) {
        tdKey = obj.optString("k_td");
      }
      if (TextUtils.isEmpty(wxKey)) {
        wxKey = obj.optString("k_wx");
      }

      if (TextUtils.isEmpty(this.appId)) {
        this.appId = obj.optString("app_id");
      }
      if (TextUtils.isEmpty(serverUrl)) {
        serverUrl = obj.optString("url_s");
      }
      if (TextUtils.isEmpty(primaryUrl)) {
        primaryUrl = obj.optString("url_p");
      }

      if (TextUtils.isEmpty(buglyAppId)) {
        buglyAppId = obj.optString("bugly_app_id");
      }
      JSONArray nativeArray = obj.optJSONArray("native");

      if (nativeArray != null) {
        int size = nativeArray.length();
        for (int i=0;i<size;i++){
          JSONObject nativeItem = nativeArray.getJSONObject(i);
          int pid = nativeItem.optInt("pid");
          // Only positive native pids enter pidSet, but adTypeMap and priorities still get an
          // entry for pid 0 when the pid field is missing.
          if (!pidSet.contains(pid)) {
            if (pid > 0) {
              pidSet.add(pid);
            }
          }
          int adType = nativeItem.optInt("ad_type", 0);
          adTypeMap.put(pid,adType);
          // When several native entries share an ad_type, each later one overwrites the pidForType
          // field, so the last entry of each type wins.
          if (adType == 0) {
            pidForType0 = pid;
          }
          if (adType == 2) {
            pidForType2 = pid;
          }
          if (adType == 1) {
            pidForType1 = pid;
          }
          if (adType == 5) {
            pidForType5 = pid;
          }
          if (adType == 6) {
            pidForType6 = pid;
          }
          String funid = nativeItem.optString("funid");
          if (!TextUtils.isEmpty(funid)) {
            funIdMap.put(pid, funid);
          }
          String defPri = nativeItem.optString("defPri","bub");
          priorities.put(pid,defPri);
        }
      }

      JSONArray videoArray = obj.optJSONArray("video");
      if (videoArray != null) {
        int size = videoArray.length();
        for (int i=0;i<size;i++){
          JSONObject videoItem = videoArray.getJSONObject(i);
          int pid = videoItem.optInt("pid");
          // Unlike native entries, video pids are added without the positive check, and their
          // ad_type defaults to 3.
          pidSet.add(pid);
          adTypeMap.put(pid,videoItem.optInt("ad_type",3));
          videoPids.add(pid);
          // lastVideoPid ends up as the pid of the final array element; an empty array leaves it
          // unchanged.
          if (i == size - 1){
            lastVideoPid = pid;
          }
          String funid = videoItem.optString("funid");
          if (!TextUtils.isEmpty(funid)) {
            funIdMap.put(pid, funid);
          }
        }
      }
    } catch (JSONException e) {
      // getJSONObject throws JSONException when an array element is not an object. It is rethrown
      // unchecked, so the loop stops with earlier entries already merged.
      throw sneakyThrow(e);
    }
  }

  public int lastVideoPid;

  // 不声明受检异常，原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original exception is thrown as is; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }

}
