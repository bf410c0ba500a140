package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's UnityPlayer: Unity, the host, sets the Activity that the game runs in. */
public class UnityPlayer {
    public static Activity currentActivity;
}
