package com.sdk.engine.aid;

import android.text.TextUtils;

/**
 * The outcome of an AID request. Its code is 1 with an at_uuid, 2 with only a temp_at_uuid, 5 for
 * a reply without either, else the failure code given (see AidRequester).
 */
public final class AidResult {
    private final int failureCode;
    private String atUuid;
    private String tempAtUuid;

    public AidResult() {
        this(0);
    }

    private AidResult(int failureCode) {
        this.failureCode = failureCode;
    }

    public static AidResult failure(int code) {
        return new AidResult(code);
    }

    public void setAtUuid(String atUuid) {
        this.atUuid = atUuid;
    }

    public void setTempAtUuid(String tempAtUuid) {
        this.tempAtUuid = tempAtUuid;
    }

    public String getAtUuid() {
        return atUuid;
    }

    public String getTempAtUuid() {
        return tempAtUuid;
    }

    public int getCode() {
        if (failureCode != 0) {
            return failureCode;
        }
        return !TextUtils.isEmpty(atUuid) ? 1 : !TextUtils.isEmpty(tempAtUuid) ? 2 : 5;
    }

    /** The id for the host: the at_uuid, else the temp_at_uuid; null on failure. */
    public String getAid() {
        return !TextUtils.isEmpty(atUuid) ? atUuid : tempAtUuid;
    }
}
