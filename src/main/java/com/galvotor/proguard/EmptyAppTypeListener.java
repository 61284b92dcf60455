/*
 * Implements both the app-type and the buy-type change callbacks with empty bodies, so each
 * notification is received and ignored.
 */
package com.galvotor.proguard;

import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BuyType;
import com.lorsalin.coin.sdk.listeners.OnAppTypeChangedListener;

public class EmptyAppTypeListener implements OnAppTypeChangedListener {
    @Override
    public void onAppTypeChanged(AppType type) {
    }

    @Override
    public void onBuyTypeChanged(BuyType type) {
    }
}
