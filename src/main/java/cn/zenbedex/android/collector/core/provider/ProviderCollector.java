/*
 * Implements a MessageCollector whose only real check is a status query against a single content
 * provider: isSupported calls queryEnabled, which invokes a provider method through the app's
 * ContentResolver and reads two keys from the returned Bundle. The three identifier getters return
 * null, and start schedules nothing, only handing this collector to config.onReport. Any exception
 * during the provider call is recorded through addMessage and turns into false. Every string
 * constant is built at runtime by the private decode helper from a hex literal and an integer key.
 */
package cn.zenbedex.android.collector.core.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import cn.zenbedex.android.deviceid.oaid.MessageCollector;
import cn.zenbedex.android.deviceid.oaid.ServiceConfig;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ProviderCollector extends MessageCollector {
    /**
     * Built once when the class loads, from a string decoded with key 81.
     */
    private static final Uri PROVIDER_URI = Uri.parse(decode("4d474a515a4051055e4b07460b0b505c4043040c464a40515656461d0d464a4051565646", 81));

    public ProviderCollector(Context context, ServiceConfig config) {
        super(context, config);
    }

    @Override
    public final void start(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        // Reports this collector to the config immediately; no task is submitted to the executor.
        config.onReport(this);
    }

    @Override
    public final boolean isSupported() {
        return queryEnabled();
    }

    @Override
    public final String getOaid() {
        return null;
    }

    public final String getSourceName() {
        return decode("60404c5053", 65);
    }

    @Override
    public final String getVaid() {
        return null;
    }

    @Override
    public final String getAaid() {
        return null;
    }

    // Asks the content provider behind PROVIDER_URI for its status flag
    private boolean queryEnabled() {
        // The first decoded string is the provider method name passed to call; the second is the
        // Bundle key read for the result flag.
        String decode = decode("476b515774716e6c77", 107);
        String decode2 = decode("474d57515257484a51", 77);
        try {
            Bundle bundle = null;
            // From API 17 an unstable client is used, so if the provider's process dies the
            // failure reaches this process as an exception instead of killing it.
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient acquireUnstableContentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
                // A null client means no provider resolved for the URI; bundle stays null and the
                // method returns false.
                if (acquireUnstableContentProviderClient != null) {
                    bundle = acquireUnstableContentProviderClient.call(decode, null, null);
                    // close() exists only from API 24, so older releases free the client with
                    // release() after the single call.
                    if (Build.VERSION.SDK_INT >= 24) {
                        acquireUnstableContentProviderClient.close();
                    } else {
                        acquireUnstableContentProviderClient.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(PROVIDER_URI, decode, null, null);
            }
            // Only a status int of exactly 0 counts as success; a missing status key reads as -1
            // and fails, while a missing flag key on success defaults to true.
            if (bundle != null && bundle.getInt(decode("4d3f3832", 41), -1) == 0) {
                return bundle.getBoolean(decode2, true);
            }
            return false;
        } catch (Exception e) {
            addMessage(e);
            return false;
        }
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    private static String decode(String str, int i) {
        try {
            // Each pair of lowercase hex digits becomes one byte; with an odd length the last
            // digit is ignored.
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 << 1;
                bArr[i2] = (byte) ((("0123456789abcdef".indexOf(charArray[i3]) << 4) | "0123456789abcdef".indexOf(charArray[i3 + 1])) & 255);
            }
            // The first byte is unmasked with the fixed constant 46; each later byte is XORed with
            // (i ^ 26) and with the previous decoded byte, so one wrong byte spoils every byte
            // after it.
            byte b = (byte) (i ^ 26);
            bArr[0] = (byte) (bArr[0] ^ 46);
            byte b2 = bArr[0];
            for (int i4 = 1; i4 < length; i4++) {
                bArr[i4] = (byte) ((b ^ bArr[i4]) ^ b2);
                b2 = bArr[i4];
            }
            // Any failure, such as empty input making bArr[0] throw, is printed and yields an
            // empty string.
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
