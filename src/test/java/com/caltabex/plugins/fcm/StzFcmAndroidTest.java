/*
 * Drives StzFcmAndroid as Unity would, on a Robolectric host set up by UnityHostExample, and reads
 * what Unity receives from UnityPlayer's log. Each test first starts the host, with or without a
 * token, then sends JSON actions. Replies gather in the log across a test, so later checks also
 * see earlier replies.
 */
package com.caltabex.plugins.fcm;

import static com.caltabex.plugins.fcm.UnityHostExample.startHost;
import static com.caltabex.plugins.fcm.UnityHostExample.topicQueue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StzFcmAndroidTest {
	/**
	 * Prefix of each success reply: the target name and method name, followed by the JSON payload.
	 */
	private static final String COMPLETE = "CaltabexFcmHandler OnFcmResponseComplete ";

	/** Sends a message as Unity does; returns all that Unity has received. */
	private static List<String> send(String json) {
		StzFcmAndroid.createInstance();
		StzFcmAndroid.instance.sendMessageToNative(json);
		// Runs any work posted to the main looper, so that its replies are logged before the log
		// is read.
		ShadowLooper.idleMainLooper();
		return UnityHostExample.unityReceived();
	}

	@Test
	public void initializeRepliesAndSubscribesOnlyWithToken() throws Exception {
		Activity activity = startHost(null);
		assertEquals("instance", StzFcmAndroid.createInstance());
		StzFcmAndroid first = StzFcmAndroid.instance;
		assertEquals("instance", StzFcmAndroid.createInstance());
		// A second createInstance keeps the first object.
		assertSame(first, StzFcmAndroid.instance);

		String reply = COMPLETE + "{\"action\":\"INITIALIZE\",\"result\":{}}";
		assertEquals(List.of(reply), send("{\"action\":\"INITIALIZE\"}"));
		// With no stored token, nothing is queued, and topicQueue returns empty once its wait has
		// passed.
		assertEquals("", topicQueue(activity));
		startHost("t1");
		// Two entries, because the log still holds the first reply.
		assertEquals(List.of(reply, reply), send("{\"action\":\"INITIALIZE\"}"));
		assertEquals("S!caltabex,", topicQueue(activity));
	}

	@Test
	public void getFcmTokenRepliesStoredTokenOrEmpty() throws Exception {
		startHost(null);
		String reply = COMPLETE + "{\"action\":\"GET_FCM_TOKEN\",\"result\":{\"status\":\"1\",\"registration_id\":";
		// With no token, registration_id is the empty string.
		assertEquals(List.of(reply + "\"\"}}"), send("{\"action\":\"GET_FCM_TOKEN\"}"));
		startHost("t2");
		// Index 1, because entry 0 is the reply from before the token was set.
		assertEquals(reply + "\"t2\"}}", send("{\"action\":\"GET_FCM_TOKEN\"}").get(1));
	}

	@Test
	public void unknownMissingOrMalformedActionSendsNothing() throws Exception {
		startHost("t3");
		send("{\"action\":\"UNKNOWN\"}");
		send("{}");
		// The log holds all three sends, so an empty list shows that none of them replied.
		assertEquals(List.of(), send("{not json"));
	}

	@Test
	public void sendErrorRepliesOnErrorMethod() throws Exception {
		startHost(null);
		// Calls sendError directly; send("{}") serves only to read the log, since an empty message
		// adds nothing.
		new StzFcmAndroid().sendError("GET_FCM_TOKEN", new JSONObject().put("code", 7));
		assertEquals(List.of("CaltabexFcmHandler OnFcmResponseError {\"action\":\"GET_FCM_TOKEN\",\"error\":{\"code\":7}}"),
				send("{}"));
	}
}
