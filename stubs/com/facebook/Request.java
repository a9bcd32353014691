/*
 * Stand-in for the Facebook SDK 3.x Request: the "me" request answers with the signed-in
 * stand-in user of an opened session.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		if (!session.isOpened()) {
			callback.onCompleted(null, new Response(new FacebookException("session not opened")));
			return;
		}
		final String id = Session.userId();
		final String name = Session.userName();
		callback.onCompleted(new GraphUser() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public String getName() {
				return name;
			}
		}, new Response(null));
	}
}
