package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player class: no engine, only the member the project reads,
 * the activity that hosts the player.
 */
public class UnityPlayer {

    public static Activity currentActivity;
}
