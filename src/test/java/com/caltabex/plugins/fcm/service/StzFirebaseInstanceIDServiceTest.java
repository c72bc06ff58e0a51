/*
 * Checks that the app resolves Firebase's MESSAGING_EVENT intent to StzFirebaseInstanceIDService,
 * that each new token replaces the stored one, and that a received message is logged.
 */
package com.caltabex.plugins.fcm.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.caltabex.plugins.fcm.UnityHostExample;
import com.caltabex.plugins.fcm.util.StorageUtil;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StzFirebaseInstanceIDServiceTest {

	@Test
	public void messagingEventReachesServiceThatStoresTokensAndLogsMessages() throws Exception {
		Activity activity = UnityHostExample.startHost(null);
		// setPackage limits resolution to this app's own services.
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
		assertEquals(StzFirebaseInstanceIDService.class.getName(),
				activity.getPackageManager().resolveService(event, 0).serviceInfo.name);

		StzFirebaseInstanceIDService service = Robolectric.buildService(StzFirebaseInstanceIDService.class).create().get();
		service.onNewToken("first");
		assertEquals("first", StorageUtil.getToken(activity));
		// A second token overwrites the first rather than adding to it.
		service.onNewToken("second");
		assertEquals("second", StorageUtil.getToken(activity));
		service.onMessageReceived(new RemoteMessage.Builder("sender").build());
		// The message line is the third Caltabex entry, after those logged earlier in this test.
		assertEquals("[StzFirebaseInstanceIDService] Message Received", ShadowLog.getLogsForTag("Caltabex").get(2).msg);
	}
}
