package com.lorsalin.coin.sdk;

import android.app.Application;

import com.milavia.openid.sdk.OnGetOaidListener;

/**
 * Keeps the OAID that the OpenID SDK reports, for the "oaid" request parameter.
 */
public class OaidCallback implements OnGetOaidListener {
    public final Application application;

    public OaidCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onGetOaid(String oaid) {
        LuckyCoinSdk.getInstance().setOaid(oaid);
    }
}
