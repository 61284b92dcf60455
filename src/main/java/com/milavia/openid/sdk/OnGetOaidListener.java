package com.milavia.openid.sdk;

/** Hears the device's OAID, or "" when the device offers none. */
public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
