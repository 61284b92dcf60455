package com.milavia.ad.sdk;

/** What a load asks for: the slot id and the size an express ad should take. */
public class FunAdSlot {
    private String sid;
    private int expressWidth;
    private int expressHeight;
    private int adCount = 1;
    private String appExtraData;

    public String getSid() {
        return sid;
    }

    public int getExpressWidth() {
        return expressWidth;
    }

    public int getExpressHeight() {
        return expressHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getAppExtraData() {
        return appExtraData;
    }

    public static class Builder {
        private final FunAdSlot slot = new FunAdSlot();

        public Builder setSid(String sid) {
            slot.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int width) {
            slot.expressWidth = width;
            return this;
        }

        public FunAdSlot build() {
            return slot;
        }
    }
}
