/*
 * Keeps the FCM registration token under "registration_id" in the private preferences file
 * "__fcmPrefs__"; getToken returns an empty string until saveToken has run.
 */
package com.caltabex.plugins.fcm.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtil {
    private static final String PREF_KEY = "__fcmPrefs__";

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE)
                .getString("registration_id", "");
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences store = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        editor.putString("registration_id", token);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
