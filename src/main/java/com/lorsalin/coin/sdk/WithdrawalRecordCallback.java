package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.WithdrawalRecord;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;

/**
 * The withdrawal records, a JSON array of WithdrawalRecord.
 */
public class WithdrawalRecordCallback extends TypedResponseListener {

    public WithdrawalRecordCallback(OnResponseListener listener) {
        super(listener);
    }

    @Override
    public Object parse(Object result) {
        return parseList(result, WithdrawalRecord::fromJson);
    }
}
