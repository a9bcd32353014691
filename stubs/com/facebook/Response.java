/* Stand-in for the Facebook SDK 3.x Response: carries only the error, if any. */
package com.facebook;

public class Response {

	private final FacebookException error;

	Response(FacebookException error) {
		this.error = error;
	}

	public FacebookException getError() {
		return error;
	}
}
