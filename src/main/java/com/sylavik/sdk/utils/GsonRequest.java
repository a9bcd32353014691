/*
 * Volley POST request that sends form parameters and turns the response body into a typed object
 * with Gson. Parsing runs in parseNetworkResponse; the result is then delivered to the listener.
 * Charset and JSON errors become a ParseError, which Volley passes to the error listener.
 */
package com.sylavik.sdk.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST参数，用Gson把返回解析成TypeToken的类型
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * Keeps the full generic type, so a type such as List<Award> is parsed with its element type.
	 */
	private final TypeToken<T> mTypeToken;
	private final Map<String, String> mParams;
	private final Response.Listener<T> mListener;

	public GsonRequest(String url, TypeToken<T> typeToken, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mTypeToken = typeToken;
		mParams = params;
		mListener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley form-encodes this map as the POST body; a null or empty map sends no body.
		return mParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header and defaults to UTF-8 when the header
			// names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// An empty body or a JSON null yields a null result, which is delivered as a success.
			T result = new Gson().fromJson(json, mTypeToken.getType());
			// Cache headers are parsed, but RequestManager's queue uses NoCache.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
