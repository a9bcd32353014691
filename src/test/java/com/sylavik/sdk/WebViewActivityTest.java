/*
 * Tests WebViewActivity, opened with a SerializableMap of string pairs under requestData. By
 * default the page URL is wrapped in a dirLogin request signed with the account token, and
 * sessionFlag 0 loads it directly. Other tests cover the missing-parameter toast, the
 * confirm-before-close dialog on back and the sdkCtrl JavaScript bridge.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.sylavik.sdk.data.SerializableMap;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.ui.WebViewActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WebViewActivityTest extends SdkTestBase {

	/**
	 * Takes alternating keys and values, so ("url", u, "domain", "3") maps url to u and domain to
	 * 3; an odd count runs past the array end.
	 */
	private WebViewActivity open(String... keyValues) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		SerializableMap map = new SerializableMap();
		map.setMap(params);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("requestData", map);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		activity = web;
		return web;
	}

	/**
	 * Reads the last URL loaded into the webview_content view.
	 */
	private String loaded() {
		return shadowOf((WebView) activity.findViewById(R.id.webview_content)).getLastLoadedUrl();
	}

	@Test
	public void chatPageLoadsThroughDirLoginWithTheAccountToken() throws Exception {
		user(UserType.NORMAL_TYPE, "alice", null, false);
		open("url", "http://chat.example/", "domain", "3");
		Uri uri = Uri.parse(loaded());
		// Everything before the query is the dirLogin endpoint.
		assertEquals("http://passport.example/login/dirLogin", loaded().substring(0, loaded().indexOf('?')));
		assertEquals("alice", uri.getQueryParameter("loginName"));
		String time = uri.getQueryParameter("timeStamp");
		// The token is MD5 of loginName, timestamp and the passport key in that order; forward is
		// the page with the extra params plus mtimestamp and mtoken.
		String token = CommonUtil.getMd5Str("alice" + time + "PASSPORTKEY");
		assertEquals(token, uri.getQueryParameter("token"));
		assertEquals("http://chat.example/?domain=3&mtimestamp=" + time + "&mtoken=" + token,
				uri.getQueryParameter("forward"));
	}

	@Test
	public void sessionFlagZeroLoadsThePageStraight() {
		// url and sessionFlag are consumed, so only the remaining pair a=1 goes into the query.
		open("url", "http://page.example/", "sessionFlag", "0", "a", "1");
		assertEquals("http://page.example/?a=1", loaded());
	}

	@Test
	public void emptyParamsShowTheMissingParamToast() throws Exception {
		open();
		awaitToast(R.string.error_param_miss);
	}

	@Test
	public void backAsksBeforeClosingTheService() {
		WebViewActivity web = open("url", "http://page.example/", "sessionFlag", "0");
		// Back does not close at once; it shows a dialog whose third_payment_recharge view cancels
		// and whose googleplay_recharge view confirms, running the close script and finishing.
		web.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("確定結束服務?", text(dialog, R.id.title));
		dialog.findViewById(R.id.third_payment_recharge).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(web.isFinishing());

		web.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.googleplay_recharge).performClick();
		assertEquals("javascript:jsSdkCloseFun()", loaded());
		assertTrue(web.isFinishing());
	}

	@Test
	public void pageBridgeOpensTheBrowserAndClosesTheSdk() throws Exception {
		WebViewActivity web = open("url", "http://page.example/", "sessionFlag", "0");
		// Fetches the object registered as sdkCtrl and calls its methods by reflection, as page
		// script would; idling the main looper runs any work they posted before the result is
		// checked.
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webview_content)).getJavascriptInterface("sdkCtrl");
		Method openURL = bridge.getClass().getMethod("openURL", String.class);
		openURL.setAccessible(true);
		openURL.invoke(bridge, "http://news.example/");
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(web).getNextStartedActivity();
		// openURL starts a VIEW intent for the given URL and leaves the SDK open; closeSDK then
		// finishes it.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news.example/", browser.getDataString());
		assertFalse(web.isFinishing());

		Method closeSDK = bridge.getClass().getMethod("closeSDK");
		closeSDK.setAccessible(true);
		closeSDK.invoke(bridge);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(web.isFinishing());
	}

	/**
	 * Reads a TextView inside a dialog rather than in the activity.
	 */
	private static String text(Dialog dialog, int id) {
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}
}
