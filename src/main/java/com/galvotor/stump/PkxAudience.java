package com.galvotor.stump;

import android.app.Application;

import com.arialyy.aria.core.Aria;
import com.galvotor.proguard.ActivityProvider;
import com.galvotor.proguard.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start after the user agreed to the privacy terms: it starts every SDK the app uses and
 * holds the audience state they share (install channel, OAID, user id, ad prices).
 */
public class PkxAudience {

    /** Install channel. */
    public static String b;
    /** OAID of the device. */
    public static String c;
    /** User id given to the ad SDK. */
    public static String f;
    /** Whether the CSJ ad SDK has started. */
    public static boolean l;
    public static String channelToken = "";
    public static String arpuChannel = "";
    public static int audienceId;
    /** Last price of each ad, by id. */
    public static Map<String, Double> mAdIdPriceMap = new HashMap<>();
    public static double mAdMaxPrice;

    /** The app's config file, shipped in its assets. */
    public static final String CONFIG_FILE = "app_config.json";

    public static void initAfter(Application application) {
        application.registerActivityLifecycleCallbacks(ActivityProvider.instance);
        Aria.init(application);
        AppConfig.getInstance(application).parseConfig(readConfig(application));
    }

    static JSONObject readConfig(Application application) {
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }
}
