package com.milavia.module.gm;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager;

/** One loaded GroMore ad with the load's tid and the price details read from it. */
public abstract class AdHolder<T> {
    public final T ad;
    public String tid;
    public String slotId;
    public double price;
    public String mediaName;
    public String sourceName;
    public String extra;

    public AdHolder(T ad) {
        this.ad = ad;
    }

    public abstract MediationAdEcpmInfo getEcpmInfo();

    /** The shown ad's eCPM when it names its slot, else the best one mediation had. */
    static MediationAdEcpmInfo ecpmOf(MediationManager manager) {
        MediationAdEcpmInfo ecpmInfo = manager.getShowEcpm();
        return ecpmInfo == null || TextUtils.isEmpty(ecpmInfo.getSlotId()) ? manager.getBestEcpm() : ecpmInfo;
    }
}
