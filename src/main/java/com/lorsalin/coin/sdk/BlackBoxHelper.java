/*
 * Asks the TDRisk library for its black-box string and relays whatever string its callback
 * delivers to the given IdListener, on the thread the callback runs on.
 */
package com.lorsalin.coin.sdk;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCallback;

public class BlackBoxHelper {

    public interface BlackBoxMarker {

    }

    public static void getBlackBox(final DeviceIdStore.IdListener listener) {

        TDRisk.getBlackBox(new TDRiskCallback() {
            @Override
            public void onEvent(String blackBox) {
                listener.onResult(blackBox);
            }
        });

    }
}
