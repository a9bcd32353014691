/*
 * Stand-in for the Facebook SDK 3.x Session (sign-in service, not rebuilt here).
 * Only the members the SDK calls. Nobody is signed in until signInStandInUser is called
 * (by a test or the start); login then opens the session for that user.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession = new Session();
	private static String standInUserId;
	private static String standInUserName;

	private SessionState state = SessionState.CLOSED;

	/** Stand-in only: the Facebook user that the next login signs in, or null for none. */
	public static void signInStandInUser(String id, String name) {
		standInUserId = id;
		standInUserName = name;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		activeSession = new Session();
		if (standInUserId != null) {
			activeSession.state = SessionState.OPENED;
			callback.call(activeSession, activeSession.state, null);
		} else {
			activeSession.state = SessionState.CLOSED_LOGIN_FAILED;
			callback.call(activeSession, activeSession.state, new FacebookException("login failed"));
		}
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	static String userId() {
		return standInUserId;
	}

	static String userName() {
		return standInUserName;
	}
}
