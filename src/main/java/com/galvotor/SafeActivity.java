package com.galvotor;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The main screen: the Unity player's activity, which the splash screen and the reward
 * notification open. Unity then reaches the app through {@link com.quavavo.MoneyAdsManager}.
 */
public class SafeActivity extends UnityPlayerActivity {
}
