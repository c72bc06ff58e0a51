package com.caltabex.plugins.fcm;

import android.app.Activity;

import com.caltabex.plugins.fcm.service.StzFirebaseInstanceIDService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start: plays Unity's part for the plug-in (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** The host's part: Unity's Activity, Firebase's default app, and the token FCM hands on, if any. */
	public static Activity startHost(String token) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// As after an earlier run of the app; else Firebase takes its data for a restored backup and
		// may clear the topic queue it has just written.
		new File(activity.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
		// Firebase Messaging keeps its stores in statics: its own test hooks clear them between tests.
		for (Method clear : new Method[] {FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest"),
				Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredMethod("clearCaches")}) {
			clear.setAccessible(true);
			clear.invoke(null);
		}
		FirebaseApp.clearInstancesForTest();
		FirebaseApp.initializeApp(activity, new FirebaseOptions.Builder()
				.setApplicationId("1:1:android:1").setProjectId("placeholder").setApiKey("placeholder").build());
		if (token != null) {
			Robolectric.buildService(StzFirebaseInstanceIDService.class).create().get().onNewToken(token);
		}
		return activity;
	}

	/** Firebase's topic queue, which it writes from its own threads: waits up to 3 s for an entry. */
	static String topicQueue(Activity activity) throws InterruptedException {
		String queue = "";
		for (int i = 0; i < 60 && queue.isEmpty(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			queue = activity.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "");
		}
		return queue;
	}

	/** What Unity has received, from the stand-in's log. */
	static List<String> unityReceived() {
		List<String> received = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			received.add(item.msg);
		}
		return received;
	}

	@Test
	public void run() throws Exception {
		Activity activity = startHost(System.getProperty("token"));
		StzFcmAndroid.createInstance();
		for (String message : System.getProperty("messages", "").split(";")) {
			StzFcmAndroid.instance.sendMessageToNative(message);
			ShadowLooper.idleMainLooper();
		}
		for (String received : unityReceived()) {
			System.out.println("Unity receives: " + received);
		}
		System.out.println("Topic queue: " + topicQueue(activity));
	}
}
