/*
 * Stores red-packet user state returned by a server call: onResponse copies level, amount, number,
 * new-user count and new-user flag into RedPacketPrefs, while onError only sends one report event,
 * for message info H5001. The RewardManager2 argument is accepted but not kept.
 */
package com.galvotor.proguard;

import android.content.SharedPreferences;

import com.milavia.report.sdk.FunReportSdk;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.redpacket.RedPacketUser;

public class RedPacketUserResponseListener implements OnResponseListener {

    public RedPacketUserResponseListener(RewardManager2 loginCallbackHolder) {
    }

    @Override
    public void onError(Message errorMessage) {
        if (errorMessage.messageInfo.equals("H5001")) {
            FunReportSdk.getInstance().onEvent("red5001");
        }
    }

    @Override
    public void onResponse(Object response) {
        // Cast without a check, so a response of any other type throws ClassCastException.
        RedPacketUser redPacketUser = (RedPacketUser) response;

        // level
        RedPacketPrefs levelPrefs = RedPacketPrefs.getInstance(AppUtils.appContext);
        int level = redPacketUser.level;
        // Each value is written through its own editor and committed via EditorUtils.apply.
        SharedPreferences.Editor levelEditor = levelPrefs.getPrefs().edit();
        levelEditor.putInt("key_user_level", level);
        EditorUtils.apply(levelEditor);

        // Amount and number go through RedPacketPrefs's own save methods rather than direct keys.
        RedPacketPrefs.getInstance(AppUtils.appContext).saveRedAmount(redPacketUser.amount);
        RedPacketPrefs.getInstance(AppUtils.appContext).saveRedNumber(redPacketUser.number);

        RedPacketPrefs newNumberPrefs = RedPacketPrefs.getInstance(AppUtils.appContext);
        long newUserNumber = redPacketUser.newUserNumber;
        SharedPreferences.Editor newNumberEditor = newNumberPrefs.getPrefs().edit();
        newNumberEditor.putLong("key_red_new", newUserNumber);
        EditorUtils.apply(newNumberEditor);

        RedPacketPrefs newUserPrefs = RedPacketPrefs.getInstance(AppUtils.appContext);
        boolean isNew = redPacketUser.isNew;
        SharedPreferences.Editor newUserEditor = newUserPrefs.getPrefs().edit();
        newUserEditor.putBoolean("key_new_user", isNew);
        EditorUtils.apply(newUserEditor);
    }

    @Override
    public void onResponseBody(String responseBody) {
    }
}
