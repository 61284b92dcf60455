package app.download;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stats core: each event is counted ({@link StatRecordStore}), cached encrypted
 * ({@link StatDatabase}) and uploaded in batches to the data service when
 * {@link NetworkUtils#shouldUpload} allows, with its session key sealed by the public key.
 */
public class EventTracker {
    public static final String EVENTS_TABLE = "stat_events";
    public static final String COUNTS_TABLE = "stat_counts";
    public static final String KEY_SESSION = "sk";
    public static final int BATCH_SIZE = 100;
    public static final Map<String, String> GZIP = Collections.singletonMap("Content-Encoding", "gzip");

    public static EventTracker instance;

    public final Context context;
    public final StatDatabase events;
    public final StatRecordStore counts;
    public String sessionKey;

    public EventTracker(Context context) {
        this.context = context;
        this.events = new StatDatabase(context, EVENTS_TABLE);
        this.counts = new StatRecordStore(context, COUNTS_TABLE);
    }

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** The app started: its event, then the weekly system-info report. */
    public void reportStart() {
        track(Constants.LifecycleKeys.START, 0, 1, 4, null);
        Scheduler.postToWorker(new Runnable() {
            @Override
            public void run() {
                new InputMethodTracker(context).reportIfChanged();
            }
        });
    }

    public void reportAlive() {
        track(Constants.LifecycleKeys.ALIVE, 0, 1, 4, null);
    }

    /** Reports a string event on the worker thread. */
    public void track(String key, int major, int patch, int priority, final String value) {
        final ReportConfig config = new ReportConfig(major, Constants.ValueTypes.TYPE_STRING, patch, key, priority);
        Scheduler.postToWorker(new Runnable() {
            @Override
            public void run() {
                report(config, value);
            }
        });
    }

    /** Counts and caches the event, then uploads what is due; true once the event is cached. */
    public synchronized boolean report(ReportConfig config, String value) {
        StatEvent event = new StatEvent(config.getTag(), String.valueOf(value), config.getPatch());
        counts.deleteExpired();
        long count = counts.queryCount(event);
        if (count < 0) {
            counts.insertRecord(event);
            count = 1;
        } else {
            counts.updateCount(event, ++count);
        }
        StatRecord record = new StatRecord();
        record.sessionKey = sessionKey();
        record.payload = value;
        record.code = String.valueOf(config.getMajor());
        record.flags = String.valueOf(config.getPatch());
        record.samples = String.valueOf(count);
        record.event = config.getTag();
        NetworkInfo network = LogConfig.activeNetwork(context);
        record.network = network == null ? null : network.getTypeName();
        record.appInfo = context.getPackageName();
        record.timestamp = System.currentTimeMillis();
        record.priority = config.getPriority();
        record.deviceId = NetworkUtils.getDeviceId(context);
        record.osVersion = Build.VERSION.RELEASE;
        record.appVersion = AppInfo.getAppVersion(context);
        record.channel = NetworkUtils.getChannel(context);
        record.sdkVersion = SdkVersion.getVersionName();
        boolean saved = events.save(record);
        upload();
        return saved;
    }

    /** The AES key (Base64) of the cached events, kept in the SDK's secure store. */
    public String sessionKey() {
        if (sessionKey == null) {
            Callbacks values = TokenManager.values(context);
            sessionKey = values.get(KEY_SESSION, null, TokenManager.STRING);
            if (sessionKey == null) {
                sessionKey = Base64.encodeToString(CryptoUtil.randomBytes(16), Base64.NO_WRAP);
                values.put(KEY_SESSION, sessionKey, TokenManager.STRING);
            }
        }
        return sessionKey;
    }

    /**
     * Posts the cached events in batches, gzipped JSON {"k": session key sealed with the public
     * key, "d": events}, and drops each batch the service took.
     */
    public void upload() {
        String url = LogConfig.getServerUrl(ServiceUrls.DATA, context);
        if (url == null || !NetworkUtils.shouldUpload(context)) {
            return;
        }
        StatDatabase.CacheResult batch = events.fetchBatch(BATCH_SIZE);
        try {
            while (batch != null && batch.getLastId() > 0) {
                JSONObject body = new JSONObject();
                body.put("k", EncryptionUtil.encryptRsa(sessionKey(), PublicKeyHolder.PUBLIC_KEY));
                body.put("d", new JSONArray(batch.getJson()));
                int status = TaskDispatcher.getInstance().sendBinaryRequestSync(context, 1, url,
                        NetworkUtils.gzipToBytes(body.toString()), GZIP, "application/json");
                if (status != 200) {
                    return;
                }
                events.deleteUpTo(batch.getLastId());
                NetworkUtils.markUploaded(context);
                batch = events.fetchBatch(BATCH_SIZE);
            }
        } catch (JSONException | IOException e) {
            Logger.e("stat upload", e);
        }
    }
}
