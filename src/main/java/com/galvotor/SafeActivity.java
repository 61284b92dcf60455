package com.galvotor;

import android.content.pm.PackageManager;

import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The main screen: the Unity player's activity, which the splash screen and the reward
 * notification open. Unity then reaches the app through {@link com.quavavo.MoneyAdsManager}.
 */
public class SafeActivity extends UnityPlayerActivity {

    /** Permissions asked through MoneyAdsManager.requestPermission: the coin SDK hears of a grant. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                LuckyCoinSdk.getInstance().onPermissionGranted();
                return;
            }
        }
    }
}
