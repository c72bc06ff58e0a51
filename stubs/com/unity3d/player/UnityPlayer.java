package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for Unity's player, which is an engine and is not rebuilt here. It holds the
 * Activity that Unity sets and logs each message that Unity would receive, so that a run prints
 * it and a test can read it.
 */
public class UnityPlayer {
	public static final String TAG = "UnityPlayer";

	public static Activity currentActivity;

	public static void UnitySendMessage(String target, String method, String message) {
		Log.i(TAG, target + " " + method + " " + message);
	}
}
