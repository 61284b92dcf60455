package com.galvotor.proguard;

import com.milavia.openid.sdk.OnGetOaidListener;
import com.galvotor.stump.PkxAudience;

/**
 * Stores the OAID it receives in PkxAudience.oaid.
 */
public class OaidListener implements OnGetOaidListener {
    @Override
    public void onGetOaid(String oaid) {
        PkxAudience.oaid = oaid;
    }
}
