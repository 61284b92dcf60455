package com.lorsalin.coin.sdk;

/**
 * Keeps the TD risk blackbox that init asks for, so that login can send it.
 */
public class BlackBoxReceiver implements DeviceIdStore.IdListener {
    @Override
    public void onResult(String blackBox) {
        DeviceIdStore.tdId = blackBox;
    }
}
