/*
 * Common set-up for the Robolectric tests: one test server for the whole run, game callbacks that
 * record into per-test lists, a logged-out user, a distinct Android id and a package signature.
 * Helpers seed a user, open EntranceActivity and drive its views. They all act on the activity
 * field, which entrance and the subclasses' openers replace. idleUntil pumps the main looper while
 * polling, and the server-backed flows rely on it before their results are checked.
 */
package com.sylavik.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.sylavik.sdk.api.IntentType;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.ui.EntranceActivity;
import com.sylavik.sdk.utils.WebViewUtil.WebType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SdkServer;

/** Shared set-up: the server stand-in, the game's callbacks, a signed package, and view helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Static, so one server lives for the whole run; its state carries over between tests unless a
	 * test clears it.
	 */
	protected static SdkServer server;
	/**
	 * Instance fields, so each test starts with empty lists; the callbacks registered in setUpSdk
	 * append each map they receive.
	 */
	protected final List<Map<String, String>> logins = new ArrayList<>();
	protected final List<Map<String, String>> logouts = new ArrayList<>();
	protected final List<Map<String, String>> interactions = new ArrayList<>();
	protected Activity activity;

	@Before
	public void setUpSdk() throws Exception {
		if (server == null) {
			server = new SdkServer();
		}
		// The server URL is published as a system property before any screen is opened.
		System.setProperty("sdk.server", server.url());
		UjoyCallbackInstance.getInstance().setLoginCallBack(logins::add);
		UjoyCallbackInstance.getInstance().setLogoutCallBack(logouts::add);
		UjoyCallbackInstance.getInstance().setInteractionCallBack(interactions::add);
		// Resets the Facebook sign-in and the picked friends so earlier tests leave none behind.
		Session.signInStandInUser(null, null);
		WebDialog.pickStandInFriends();
		user(null, null, null, false);
		// user() always marks the user logged in, so status is set back to false to start logged
		// out.
		UserInformation.getInstance().setLoginStatus(false);
		Context context = RuntimeEnvironment.getApplication();
		// A distinct Android id per test, taken from nanoTime.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
		// Sets a single signature on the app's package info so code reading the package signatures
		// finds one.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0102") };
	}

	/** A logged-in user as the login windows leave it. */
	protected static void user(UserType type, String account, String email, boolean bind) {
		// gameId is 7 for any named account and null otherwise; a Facebook id fb-<account> is set
		// only for Facebook users.
		UserInformation user = UserInformation.getInstance();
		user.setLoginStatus(true);
		user.setUserType(type);
		user.setLOGIN_ACCOUNT(account);
		user.setUserName(account);
		user.setGameId(account == null ? null : "7");
		user.setUserEmail(email);
		user.setBind(bind);
		user.setFbuserId(type == UserType.FACEBOOK_TYPE ? "fb-" + account : null);
		user.setFbuserName(account);
	}

	/**
	 * Extras may be null; setup() takes the activity through create, start and resume, and the
	 * result becomes the activity the helpers use.
	 */
	protected EntranceActivity entrance(IntentType type, WebType web) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntranceActivity.class);
		intent.putExtra("window_type", type);
		intent.putExtra("webview_type", web);
		EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class, intent).setup().get();
		activity = entrance;
		return entrance;
	}

	/**
	 * Polls up to 500 times, sleeping 10 ms and then running queued main-looper tasks, so it waits
	 * at least about five seconds before giving up; it never fails by itself.
	 */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected void awaitToast(int text) throws InterruptedException {
		awaitToast(activity.getString(text));
	}

	/**
	 * The final assert turns a timeout in idleUntil into a failure naming the expected text.
	 */
	protected void awaitToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		org.junit.Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Fills the first_edit and second_edit fields the form windows share.
	 */
	protected void type(String first, String second) {
		((TextView) activity.findViewById(R.id.first_edit)).setText(first);
		((TextView) activity.findViewById(R.id.second_edit)).setText(second);
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
