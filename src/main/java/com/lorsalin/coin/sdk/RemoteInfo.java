package com.lorsalin.coin.sdk;

import android.os.Parcel;

/**
 * What RemoteService.getInfo reads back from the vendor service: one value.
 */
public final class RemoteInfo {

    public final String value;

    public RemoteInfo(Parcel in) {
        value = in.readString();
    }
}
