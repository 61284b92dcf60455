package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;

/**
 * The device ids the SDK sends: the TD risk blackbox (login waits for it), the risk engine's
 * uuid, and the Turing device token ("tpId" of withdrawal and behaviour requests).
 */
public class DeviceIdStore {

    /** Gets one id, or "" when none could be had. */
    public interface IdListener {
        void onResult(String id);
    }

    /** TD risk blackbox, set by BlackBoxReceiver. */
    public static volatile String tdId;
    /** Risk-engine uuid, set by RiskUuidCallback. */
    public static volatile String cachedId;
    /** Turing device token, set by fetch. */
    public static volatile String currentId;
    /** Released once the first Turing token fetch has ended. */
    public static final CountDownLatch readyLatch = new CountDownLatch(1);

    /** Reads the Turing device token on the SDK pool; the listener may be null. */
    public static void fetch(final IdListener listener) {
        LuckyCoinSdk.sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String id = TuringIdHolder.id.get();
                currentId = id == null ? "" : id;
                readyLatch.countDown();
                if (listener != null) {
                    listener.onResult(currentId);
                }
            }
        });
    }

    public static String getTpId() {
        return currentId == null ? "" : currentId;
    }
}
