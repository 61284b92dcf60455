/*
 * Reports the phone count of a given TelephonyManager through the InvokeHandler interface, reading
 * it only when invoke runs.
 */
package cn.zenbedex.android.config.device;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class PhoneCountHandler implements InvokeHandler {

    private TelephonyManager telephonyManager;

    PhoneCountHandler(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public Object invoke() {
        // getPhoneCount returns an int, which is autoboxed to an Integer for the Object result; a
        // null manager throws NullPointerException here.
        return telephonyManager.getPhoneCount();
    }
}
