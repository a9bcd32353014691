/*
 * Wraps the Facebook SDK session API for login, logout and the app-requests invite dialog, turning
 * the results into two small listener interfaces. Login opens the active session with UI allowed,
 * then fetches the user's profile. inviteFriends and logout use whatever session is currently
 * active, so they expect a prior login.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook SDK的封装：登录、登出、邀请好友
 */
public class TmacFB {

	private static TmacFB instance = new TmacFB();

	public interface LoginListener {
		void onLogin(String facebookId, String facebookName);

		void onFail();
	}

	public interface InviteListener {
		void onInvited(String requestId, List<String> friendIds);

		void onFail();
	}

	public static TmacFB getInstance() {
		return instance;
	}

	/**
	 * Facebook登录，成功后取得用户的id和名字
	 */
	public void loginByFB(Activity activity, final LoginListener listener) {
		// Passing true allows the login UI to appear; any callback in which the session is not
		// open is reported as a failure.
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (!session.isOpened()) {
					listener.onFail();
					return;
				}
				// The profile request runs asynchronously, and a null user is treated as a
				// failure.
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user == null) {
							listener.onFail();
						} else {
							listener.onLogin(user.getId(), user.getName());
						}
					}
				}).executeAsync();
			}
		});
	}

	public void logoutByFB() {
		// Requires an active session, because getActiveSession returns null when there is none.
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	/**
	 * 邀请Facebook好友（app requests）
	 */
	public void inviteFriends(Activity activity, String message, final InviteListener listener) {
		Bundle params = new Bundle();
		params.putString("message", message);
		new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						List<String> friendIds = new ArrayList<String>();
						// Selected friends come back as to[0], to[1] and so on, and the loop stops
						// at the first missing index; for example, to[0]=11 and to[1]=22 give [11,
						// 22]. An error skips the loop entirely.
						for (int i = 0; error == null && values.containsKey("to[" + i + "]"); i++) {
							friendIds.add(values.getString("to[" + i + "]"));
						}
						// Cancelling the dialog, selecting nobody or getting an error all leave
						// the list empty, and each of these counts as a failure.
						if (friendIds.isEmpty()) {
							listener.onFail();
						} else {
							// The "request" value is the id of the app request that was sent.
							listener.onInvited(values.getString("request"), friendIds);
						}
					}
				}).build().show();
	}
}
