package com.galvotor.proguard;

import com.milavia.openid.sdk.OnGetOaidListener;
import com.galvotor.stump.PkxAudience;

/**
 * Stores the OAID it receives in PkxAudience.c.
 */
public class OaidListener implements OnGetOaidListener {
    @Override
    public void onGetOaid(String oaid) {
        PkxAudience.c = oaid;
    }
}
