/*
 * Bridges a Unity client and Firebase Cloud Messaging. Unity sends a JSON string with an "action"
 * field through sendMessageToNative, which parses it and passes it to process. process runs the
 * action on the UI thread and reads the token that StorageUtil keeps in shared preferences. It
 * replies through sendSuccess, which wraps the action name and a result object and calls
 * UnitySendMessage on the CaltabexFcmHandler object. createInstance keeps one shared instance in a
 * static field.
 */
package com.caltabex.plugins.fcm;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.caltabex.plugins.fcm.util.StorageUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class StzFcmAndroid {
	private static final String TAG = StzFcmAndroid.class.toString();

	public static StzFcmAndroid instance = null;
	/**
	 * Creates the shared instance only on the first call; the returned string is a fixed marker,
	 * not the instance.
	 */
	public static String createInstance()
	{
		if (instance == null) instance = new StzFcmAndroid();
		return "instance";
	}

	private static final String UNITY_RESPONSE_CLASS = "CaltabexFcmHandler";
	private static final String UNITY_RESPONSE_METHOD = "OnFcmResponseComplete";
	private static final String UNITY_ERROR_METHOD = "OnFcmResponseError";

	public class Action {
		public static final String INITIALIZE = "INITIALIZE";
		public static final String GET_FCM_TOKEN = "GET_FCM_TOKEN";

		public class Param {
			public static final String action = "action";
			public static final String error = "error";
			public static final String result = "result";

			public static final String status = "status";

			public static final String main_activity_name = "main_activity_name";
			public static final String registration_id = "registration_id";
		}
	}

	/**
	 * Malformed JSON only prints a stack trace, and no reply of any kind reaches Unity.
	 */
	public void execute(final Activity inActivity, final String inParam) {
		try {
			JSONObject tJson = new JSONObject(inParam);
			process(inActivity, tJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void process(final Activity inActivity, final JSONObject inParam) {
		// optString gives an empty string when the key is missing, so an absent action matches
		// neither branch and nothing is sent.
		final String actionName = inParam.optString(Action.Param.action);

		inActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (actionName.equals(Action.INITIALIZE)) {
					String tToken = StorageUtil.getToken(inActivity.getApplicationContext());
					Log.d(TAG, "INITIALIZE Token : ["+tToken+"]");
					// The topic subscription happens only when a token is already stored; the
					// empty default skips it, but success is still reported.
					if (tToken != null && !tToken.isEmpty()) {
						FirebaseMessaging tFirebaseMessaging = null;
						// A getInstance failure is caught so INITIALIZE still answers Unity.
						try {
							tFirebaseMessaging = FirebaseMessaging.getInstance();
						}  catch (Exception ex) {
							ex.printStackTrace();
						}
						if (tFirebaseMessaging != null) {
							tFirebaseMessaging.subscribeToTopic("caltabex");
						}
					}
					sendSuccess(Action.INITIALIZE, null);

				} else if (actionName.equals(Action.GET_FCM_TOKEN)) {
					String tToken = StorageUtil.getToken(inActivity.getApplicationContext());
					Log.d(TAG, "Token : ["+tToken+"]");
					/** JSONObject Data any type */
					JSONObject tResult = new JSONObject();
					try {
						// status is "1" whatever the token is; a missing token is sent as an empty
						// registration_id.
						tResult.put(Action.Param.status,"1");
						tResult.put(Action.Param.registration_id, tToken);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					/** For Send Unity Client **/
					sendSuccess(Action.GET_FCM_TOKEN, tResult);
				}

			}
		});
	}

	/**
	 * Sends {"action": inAction, "error": inError} to the error method of the same Unity object.
	 */
	public void sendError(String inAction, JSONObject inError) {
		JSONObject tResult = new JSONObject();
		try {
			tResult.put(Action.Param.action, inAction);
			tResult.put(Action.Param.error, inError);
			sendMessageToUnity(UNITY_RESPONSE_CLASS, UNITY_ERROR_METHOD, tResult.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Native Client == Java Context == This
	 */
	public void sendMessageToNative(final String params) {
		// Runs the request against the activity Unity currently holds.
		execute(UnityPlayer.currentActivity, params);
	}

	/**
	 * Message for Unity Client
	 */
	public void sendMessageToUnity(final String target, final String method, final String message) {
		UnityPlayer.UnitySendMessage(target, method, message);
	}

	/**
	 * Callback success
	 */
	public void sendSuccess(String inAction, JSONObject inJsonData) {
		JSONObject tResult = new JSONObject();
		try {
			tResult.put(Action.Param.action, inAction);
			// A null payload becomes an empty object, for example
			// {"action":"INITIALIZE","result":{}}.
			tResult.put(Action.Param.result, (inJsonData == null) ? new JSONObject():inJsonData );
			sendMessageToUnity(UNITY_RESPONSE_CLASS, UNITY_RESPONSE_METHOD, tResult.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
