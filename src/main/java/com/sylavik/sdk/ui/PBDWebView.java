/*
 * WebView that enables JavaScript in its constructor, so every instance inflated from a layout
 * runs scripts.
 */
package com.sylavik.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 在线客服页面的WebView，页面及其sdkCtrl接口需要JavaScript
 */
public class PBDWebView extends WebView {

	public PBDWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
