package cn.zenbedex.android.config.state;

import android.content.Context;

import cn.zenbedex.android.util.support.PrefsStore;

/**
 * Whether the server still takes this app key's uploads: valid, failed (an error answer; the
 * next request may try again) or revoked (kept across starts until an upload is accepted).
 */
public final class SessionState {
    public enum Status {
        VALID, REVOKED, FAILED
    }

    private static final String KEY = "risk.session.";
    private static final SessionState INSTANCE = new SessionState();
    private static String appKey;
    private static boolean revoked;
    private volatile Status status = Status.VALID;

    private SessionState() {
    }

    public static SessionState getInstance() {
        return INSTANCE;
    }

    /** Takes the app key of this init and whether the server revoked it before. */
    public static void setAppKey(Context context, String key) {
        appKey = key;
        revoked = "revoked".equals(PrefsStore.load(context, KEY + key, null));
    }

    public void begin() {
        status = revoked ? Status.REVOKED : Status.VALID;
    }

    public Status check(Context context, String checkKey) {
        return status;
    }

    /** After a failed answer, lets the next request upload again. */
    public void refresh(Context context) {
        if (status == Status.FAILED) {
            status = Status.VALID;
        }
    }

    public boolean isStopped() {
        return status == Status.REVOKED;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** Remembers that the server accepted this app key. */
    public static void persist(Context context) {
        revoked = false;
        PrefsStore.save(context, KEY + appKey, "valid");
    }

    /** Remembers that the server revoked this app key. */
    public static void clear(Context context) {
        revoked = true;
        PrefsStore.save(context, KEY + appKey, "revoked");
    }
}
