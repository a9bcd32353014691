/*
 * Stand-in for the Facebook SDK 3.x WebDialog (app requests). No dialog is drawn: show()
 * answers at once with the friends picked by pickStandInFriends (a test or the start), as the
 * real dialog does ("request" and "to[i]"), or with an error when none are picked.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static String[] standInFriends = new String[0];
	private static int requestCount;

	private final OnCompleteListener listener;

	private WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	/** Stand-in only: the friend ids the next requests dialog picks. */
	public static void pickStandInFriends(String... friendIds) {
		standInFriends = friendIds;
	}

	public void show() {
		if (standInFriends.length == 0) {
			listener.onComplete(null, new FacebookException("no friend picked"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("request", String.valueOf(++requestCount));
		for (int i = 0; i < standInFriends.length; i++) {
			values.putString("to[" + i + "]", standInFriends[i]);
		}
		listener.onComplete(values, null);
	}

	public static class RequestsDialogBuilder {

		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}
}
