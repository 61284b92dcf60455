package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.redpacket.Ranking;

/**
 * The ranking, a JSON array of Ranking.
 */
public class RankingCallback extends TypedResponseListener {

    public RankingCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return parseList(result, Ranking::fromJson);
    }
}
