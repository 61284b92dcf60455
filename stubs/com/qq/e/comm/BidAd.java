/* Stand-in for the GDT (Tencent) ad SDK, which is not served: only the members the app calls. */
package com.qq.e.comm;

import java.util.HashMap;
import java.util.Map;

/**
 * What a GDT bidding ad offers: its request id, its eCPM and the auction's outcome. The stand-in
 * runs no auction: its eCPM is -1 (none) until a win notice tells it the price it won at.
 */
public class BidAd {
    public static final String WIN_PRICE = "expectCostPrice";

    private final Map<String, Object> extraInfo = new HashMap<>();
    private int ecpm = -1;

    protected BidAd(String posId) {
        extraInfo.put("request_id", posId + "_" + System.nanoTime());
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public int getECPM() {
        return ecpm;
    }

    public void sendWinNotification(Map<String, Object> info) {
        Object price = info == null ? null : info.get(WIN_PRICE);
        if (price instanceof Number) {
            ecpm = ((Number) price).intValue();
        }
    }

    /** A lost auction changes nothing here. */
    public void sendLossNotification(Map<String, Object> info) {
    }
}
