package com.milavia.ad.sdk.internal.api;

/** Which sid showed an ad, under which tid. */
public class SidSessionMeta {
    public final String sid;
    public final String tid;

    public SidSessionMeta(String sid, String tid) {
        this.sid = sid;
        this.tid = tid;
    }
}
