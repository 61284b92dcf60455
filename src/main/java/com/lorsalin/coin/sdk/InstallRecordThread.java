/*
 * Background thread that records a first-seen timestamp once. It reads key "801" from
 * PreferenceStore; if that value is missing or unreadable, it stores the current time in
 * milliseconds under the same key.
 */
package com.lorsalin.coin.sdk;

import android.content.Context;

import java.util.HashMap;

public final class InstallRecordThread extends Thread {

    public final Context context;

    public InstallRecordThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        long fwInstallTime = 0L;

        try {
            // Long.valueOf throws on null or non-numeric text. The catch then leaves the time at
            // 0, which triggers the write below, exactly as a stored 0 would.
            long value = Long.valueOf(PreferenceStore.getValue(context, "801"));
            fwInstallTime = value;
        } catch (Throwable ignored) {
        }

        // Store the current time under "801" when no value is recorded yet
        if (fwInstallTime == 0L) {
            Context context = this.context;
            HashMap<String, String> s = new HashMap<>();
            s.put("801", TextUtil.builder("").append(System.currentTimeMillis()).toString());
            PreferenceStore.putValues(context, s);
        }
    }
}
