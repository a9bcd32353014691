/*
 * Robolectric tests of the account-center, browser-window and image-picker screens reached through
 * EntranceActivity. Each test seeds a user with the base class's user helper and opens a window
 * with entrance. It then clicks views and checks titles, row labels, visibility and the URL last
 * loaded into the pwv WebView. The Pictures provider serves file paths for picked images, and
 * chatParams reads the WebViewActivity intents the center starts.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.Session;
import com.sylavik.sdk.api.IntentType;
import com.sylavik.sdk.data.SerializableMap;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.ui.CustomWebSiteWindow;
import com.sylavik.sdk.ui.WebViewActivity;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.WebViewUtil.WebType;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class AccountCenterTest extends SdkTestBase {

	/** Answers an image pick with the file path named by the uri. */
	public static class Pictures extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { "/sdcard/" + uri.getLastPathSegment() });
			return cursor;
		}

		/**
		 * The other provider operations are no-ops; the tests only query.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * True only for View.VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Reads the last URL loaded into the pwv WebView of the current activity, so it needs an
	 * entrance whose window contains that view.
	 */
	private String loaded() {
		return shadowOf((WebView) activity.findViewById(R.id.pwv)).getLastLoadedUrl();
	}

	@Test
	public void notLoggedInClosesWithAToast() throws Exception {
		// The base set-up leaves login status false, so opening the center must toast and finish
		// instead of showing it.
		entrance(IntentType.USERCENTER_TYPE, null);
		awaitToast("登陆后才可以进入个人中心");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowsFollowTheUserType() {
		// A normal user with no email gets change password, bind email and logout in the three
		// security rows, and neither upgrade nor VIP service is visible.
		user(UserType.NORMAL_TYPE, "alice", null, false);
		entrance(IntentType.USERCENTER_TYPE, null);
		assertEquals(activity.getString(R.string.center_changepwd_text), text(R.id.account_security_btn1));
		assertEquals(activity.getString(R.string.center_bindemail_text), text(R.id.account_security_btn2));
		assertEquals(activity.getString(R.string.center_logout_text), text(R.id.account_security_btn3));
		assertEquals("alice", text(R.id.center_username_text));
		assertFalse(shown(R.id.upgrade_account_btn) || shown(R.id.service_vip));

		// Once an email is bound and the user level is 1, the bind row drops out: logout moves to
		// the second row, the third row is hidden and VIP service shows.
		user(UserType.NORMAL_TYPE, "alice", "a@b.example", false);
		ApplicationPrefUtils.setUserLevel(activity, 1);
		entrance(IntentType.USERCENTER_TYPE, null);
		assertEquals(activity.getString(R.string.center_logout_text), text(R.id.account_security_btn2));
		assertEquals("a@b.example", text(R.id.center_email_text));
		assertFalse(shown(R.id.account_security_btn3));
		assertTrue(shown(R.id.service_vip));

		// Guests see logout in the first row and the upgrade button.
		user(UserType.ANYNOMOUS_TYPE, "guest1", null, false);
		entrance(IntentType.USERCENTER_TYPE, null);
		assertEquals(activity.getString(R.string.center_logout_text), text(R.id.account_security_btn1));
		assertTrue(shown(R.id.upgrade_account_btn));

		// Facebook users are marked as such and get neither upgrade nor the second security row.
		user(UserType.FACEBOOK_TYPE, "amy", null, true);
		entrance(IntentType.USERCENTER_TYPE, null);
		assertEquals(activity.getString(R.string.center_facebook_account), text(R.id.mark_count_text));
		assertFalse(shown(R.id.upgrade_account_btn) || shown(R.id.account_security_btn2));
	}

	@Test
	public void buttonsOpenTheirWindowsAndBackReturns() {
		user(UserType.NORMAL_TYPE, "alice", null, false);
		ApplicationPrefUtils.setUserLevel(RuntimeEnvironment.getApplication(), 1);
		entrance(IntentType.USERCENTER_TYPE, null);
		int[] buttons = { R.id.question_btn, R.id.search_result_btn, R.id.faq_btn, R.id.contact_btn };
		String[] pages = { "SupportOrder/create", "Account", "Faq", "Faq/contactus" };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			String forward = Uri.parse(loaded()).getQueryParameter("forward");
			assertTrue(forward, forward.startsWith("http://support.example/" + pages[i] + "?"));
			click(R.id.title_left);
			assertEquals(activity.getString(R.string.center_title_text), text(R.id.title_text));
		}
		click(R.id.account_security_btn1);
		assertEquals(activity.getString(R.string.center_changepwd_text), text(R.id.title_text));
		click(R.id.title_left);
		click(R.id.account_security_btn2);
		assertEquals(activity.getString(R.string.center_bindemail_text), text(R.id.title_text));
		click(R.id.title_left);
		// Both clicks start a WebViewActivity; getNextStartedActivity hands them back in start
		// order, so the service row's intent carries domain 4 and the VIP row's carries domain 3.
		click(R.id.service);
		click(R.id.service_vip);
		assertEquals("4", chatParams().get("domain"));
		assertEquals("3", chatParams().get("domain"));
		// Back from the center itself closes the activity.
		click(R.id.title_left);
		assertTrue(activity.isFinishing());

		// A guest's upgrade window shows its own title, and back returns to the center with the
		// upgrade button still visible.
		user(UserType.ANYNOMOUS_TYPE, "guest1", null, false);
		entrance(IntentType.USERCENTER_TYPE, null);
		click(R.id.upgrade_account_btn);
		assertEquals(activity.getString(R.string.upgrade_title_text), text(R.id.title_text));
		click(R.id.title_left);
		assertTrue(shown(R.id.upgrade_account_btn));
	}

	/**
	 * Pops the next started intent, checks that it targets WebViewActivity and unwraps the map
	 * stored under requestData; each call consumes one intent.
	 */
	private java.util.Map<String, String> chatParams() {
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
		return ((SerializableMap) chat.getSerializableExtra("requestData")).getMap();
	}

	@Test
	public void logoutAsksThenSignsOutEverywhere() {
		user(UserType.FACEBOOK_TYPE, "amy", null, true);
		// Signs a Facebook user in and opens an active session so that the logout can be seen to
		// close it.
		Session.signInStandInUser("fb-amy", "amy");
		Session.openActiveSession(null, true, (session, state, e) -> { });
		entrance(IntentType.USERCENTER_TYPE, null);
		// Auto-login is switched on so the test can check that logout clears it.
		activity.getSharedPreferences(Constant.SETTINGS_FILE, Context.MODE_PRIVATE).edit().putBoolean(Constant.AUTOLOGINFLAG, true).commit();
		// For a Facebook user the first security row is logout, and it asks through a dialog
		// first.
		click(R.id.account_security_btn1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The negative button only closes the dialog; the user stays logged in.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(UserInformation.getInstance().getLoginStatus());

		click(R.id.account_security_btn1);
		// Confirming clears login status, the Facebook session and the auto-login flag, fires the
		// game's logout callback once and finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertFalse(UserInformation.getInstance().getLoginStatus());
		assertFalse(Session.getActiveSession().isOpened());
		assertFalse(activity.getSharedPreferences(Constant.SETTINGS_FILE, Context.MODE_PRIVATE).getBoolean(Constant.AUTOLOGINFLAG, true));
		assertEquals(1, logouts.size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webWindowsLoadTheirPages() throws Exception {
		user(UserType.NORMAL_TYPE, "alice", null, false);
		// Each of these web types is wrapped in a dirLogin URL carrying the user's loginName; the
		// loop leaves the last window, OFFICIAL, open for the title check.
		for (WebType web : new WebType[] { WebType.SUBMIT, WebType.RECHARGE, WebType.NFAQ, WebType.OFFICIAL }) {
			entrance(IntentType.BROWERS_TYPE, web);
			assertTrue(loaded(), loaded().startsWith("https://auth.example/login/dirLogin?"));
			assertEquals("alice", Uri.parse(loaded()).getQueryParameter("loginName"));
		}
		assertEquals(activity.getString(R.string.official_title_text), text(R.id.title_text));
		// RETRIEVE loads the support page as is, without the dirLogin wrapper.
		entrance(IntentType.BROWERS_TYPE, WebType.RETRIEVE);
		assertEquals("http://support.example/Account/findByEmail?origin=sdk", loaded());
		assertEquals(activity.getString(R.string.retrievepsd_title_text), text(R.id.title_text));

		// CUSTOM takes its target from the url extra, which shows up in forward with mtimestamp
		// appended; the activity is built by hand because entrance sets no url.
		Intent custom = new Intent(activity, com.sylavik.sdk.ui.EntranceActivity.class)
				.putExtra("window_type", IntentType.BROWERS_TYPE).putExtra("webview_type", WebType.CUSTOM)
				.putExtra("url", "http://custom.example/");
		activity = Robolectric.buildActivity(com.sylavik.sdk.ui.EntranceActivity.class, custom).setup().get();
		assertTrue(Uri.parse(loaded()).getQueryParameter("forward").startsWith("http://custom.example/?mtimestamp="));
		// The close button runs the page's close script before finishing.
		click(R.id.mainCloseButton);
		assertEquals("javascript:jsSdkCloseFun()", loaded());
		assertTrue(activity.isFinishing());

		entrance(IntentType.BROWERS_TYPE, WebType.FAQ);
		WebView page = activity.findViewById(R.id.pwv);
		// Back in a web window pauses the WebView and finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(page).wasOnPauseCalled());
		assertTrue(activity.isFinishing());

		// An empty parameter map makes the window toast the missing-parameter message.
		new CustomWebSiteWindow(activity, new HashMap<String, String>(), "");
		awaitToast(R.string.error_param_miss);
	}

	@Test
	public void pickedImageReachesThePage() throws Exception {
		Robolectric.setupContentProvider(Pictures.class, "pics");
		entrance(IntentType.BROWERS_TYPE, WebType.FAQ);
		WebChromeClient chrome = shadowOf((WebView) activity.findViewById(R.id.pwv)).getWebChromeClient();
		// openFileChooser is not declared on WebChromeClient, so it is looked up on the concrete
		// class; getMethod sees only public methods, and setAccessible lets the call through when
		// that class itself is not public.
		Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		open.setAccessible(true);
		Uri[] got = new Uri[1];
		String[] picks = { "content://pics/a.png", "content://pics/b.gif", null };
		String[] expected = { "file:///sdcard/a.png", null, null };
		for (int i = 0; i < picks.length; i++) {
			// Resetting to Uri.EMPTY each round means a callback that never fires leaves an empty
			// string, not null, so the null cases prove it was called.
			got[0] = Uri.EMPTY;
			open.invoke(chrome, (ValueCallback<Uri>) uri -> got[0] = uri);
			// Each open must start a chooser with REQ_CHOOSE; the result is then fed back as if
			// the user picked.
			IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(CustomWebSiteWindow.REQ_CHOOSE, chooser.requestCode);
			assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
			shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
					picks[i] == null ? null : new Intent().setData(Uri.parse(picks[i])));
			assertEquals(expected[i], got[0] == null ? null : got[0].toString());
		}

		Uri[][] picked = new Uri[1][];
		// The newer onShowFileChooser path returns true and delivers an array whose first uri is
		// the picked file; its params argument is null here.
		assertTrue(chrome.onShowFileChooser(activity.findViewById(R.id.pwv), uris -> picked[0] = uris, null));
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/c.jpg")));
		assertEquals("file:///sdcard/c.jpg", picked[0][0].toString());
	}
}
