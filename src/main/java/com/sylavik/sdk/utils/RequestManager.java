/*
 * Lazily builds a single started Volley queue with no response cache and adds requests to it,
 * tagging them when a tag is given. The queue's URL rewriter runs for every request, so the
 * sdk.server property is read each time.
 */
package com.sylavik.sdk.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 全局唯一的Volley请求队列。设置了系统属性sdk.server时，所有请求都发往该地址
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;

	/**
	 * Synchronized so that concurrent first calls still create only one queue.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					String server = System.getProperty("sdk.server");
					if (server == null) {
						return originalUrl;
					}
					// 保留路径，替换协议和主机
					return server + originalUrl.replaceFirst("^[a-z]+://[^/]+", "");
				}
			})));
			mRequestQueue.start();
		}
		return mRequestQueue;
	}

	public static void addRequest(Request<?> request, Object tag) {
		// A null tag leaves the request's existing tag unchanged.
		if (tag != null) {
			request.setTag(tag);
		}
		getRequestQueue().add(request);
	}
}
