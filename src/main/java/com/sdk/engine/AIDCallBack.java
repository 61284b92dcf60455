package com.sdk.engine;

/** The answer to {@link RiskControlEngine#getUUID}: resultCode 1 or 2 with the id, else a failure code. */
public interface AIDCallBack {
    void onFinish(String aid, int resultCode);
}
