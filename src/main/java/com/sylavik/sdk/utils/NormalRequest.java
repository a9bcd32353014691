/*
 * Volley string request sent as a POST with the given form parameters; the listener receives the
 * response body as a string.
 */
package com.sylavik.sdk.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * POST参数，返回字符串
 */
public class NormalRequest extends StringRequest {

	private final Map<String, String> mParams;

	public NormalRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		mParams = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes these parameters as the body; a null or empty map sends none.
		return mParams;
	}
}
