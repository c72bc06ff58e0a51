/*
 * Handles Firebase messaging callbacks. Incoming messages are only logged, and each new
 * registration token is saved through StorageUtil so StzFcmAndroid can later read it for
 * INITIALIZE and GET_FCM_TOKEN.
 */
package com.caltabex.plugins.fcm.service;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.caltabex.plugins.fcm.util.StorageUtil;


public class StzFirebaseInstanceIDService extends FirebaseMessagingService {
	private static final String TAG = "Caltabex";

	public StzFirebaseInstanceIDService(){
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		Log.d(TAG,  "[StzFirebaseInstanceIDService] Message Received");
	}

	@Override
	public void onNewToken(String refreshedToken) {
		super.onNewToken(refreshedToken);

		Log.d(TAG, "[StzFirebaseInstanceIDService] onTokenRefresh token: " + refreshedToken);
		// The default FirebaseApp supplies the context used to open the preferences file.
		Context context = FirebaseApp.getInstance().getApplicationContext();
		StorageUtil.saveToken(context, refreshedToken);
	}
}
