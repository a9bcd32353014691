/*
 * Tests the login, register, guest, Facebook, upgrade, change-password and bind-email windows end
 * to end against the test server. Most flows type into the two form fields, click submit and wait
 * for the activity to finish. A failure shows as a toast with the activity still open. Each
 * successful login or registration is counted in the game's login callbacks.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.facebook.Session;
import com.sylavik.sdk.api.IntentType;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;

import org.junit.Test;

public class LoginWindowsTest extends SdkTestBase {

	/**
	 * nanoTime makes the account name unique per test instance, since the server and its accounts
	 * outlive a single test.
	 */
	private final String name = "user" + System.nanoTime();

	/**
	 * Waits for the activity to finish; on failure idleUntil gives up after its round limit
	 * without throwing, so callers must assert the outcome.
	 */
	private void submit(String first, String second) throws InterruptedException {
		type(first, second);
		click(R.id.submit_btn);
		idleUntil(activity::isFinishing);
	}

	/**
	 * Registers name with password secret from the login window; registering fires the login
	 * callback once.
	 */
	private void register() throws InterruptedException {
		entrance(IntentType.LOGIN_TYPE, null);
		click(R.id.register_btn);
		submit(name, "secret");
	}

	@Test
	public void registeredAccountLogsInAndTellsTheGame() throws Exception {
		register();
		assertTrue(activity.isFinishing());
		// Opening with no window type still gives a login form.
		entrance(null, null);
		submit(name, "wrong");
		awaitToast("帳號或密碼錯誤");
		assertFalse(activity.isFinishing());
		submit(name, "secret");
		assertTrue(activity.isFinishing());
		UserInformation user = UserInformation.getInstance();
		assertTrue(user.getLoginStatus());
		assertEquals(UserType.NORMAL_TYPE, user.getUserType());
		assertEquals(name, user.getLOGIN_ACCOUNT());
		// Register and login each fire the callback, with the same userId for the same account.
		assertEquals(2, logins.size());
		assertEquals(logins.get(0).get("userId"), logins.get(1).get("userId"));
		assertEquals(name, logins.get(1).get("loginName"));
	}

	@Test
	public void emptyFieldSendsNothing() throws Exception {
		entrance(IntentType.LOGIN_TYPE, null);
		// An empty password is rejected with a toast, and no login callback fires.
		submit(name, "");
		awaitToast(R.string.error_empty_field);
		assertFalse(activity.isFinishing());
		assertTrue(logins.isEmpty());
	}

	@Test
	public void takenAccountAndTheAgreementWindow() throws Exception {
		register();
		entrance(IntentType.LOGIN_TYPE, null);
		click(R.id.register_btn);
		click(R.id.agreement_btn);
		assertEquals(activity.getString(R.string.agreement_title_text), text(R.id.title_text));
		click(R.id.title_left);
		assertEquals(activity.getString(R.string.register_title_text), text(R.id.title_text));
		submit(name, "other");
		awaitToast("帳號已存在");
		// Only the first registration reached the callback.
		assertEquals(1, logins.size());
	}

	@Test
	public void guestAndFacebookLogins() throws Exception {
		entrance(IntentType.LOGIN_TYPE, null);
		click(R.id.guest_btn);
		idleUntil(activity::isFinishing);
		assertEquals(UserType.ANYNOMOUS_TYPE, UserInformation.getInstance().getUserType());

		entrance(IntentType.LOGIN_TYPE, null);
		click(R.id.facebook_btn);
		// With no Facebook user signed in the login fails; once one is signed in, the same click
		// logs in with that name and id.
		awaitToast(R.string.facebook_login_fail);
		Session.signInStandInUser("fb-" + name, "Amy");
		click(R.id.facebook_btn);
		idleUntil(activity::isFinishing);
		UserInformation user = UserInformation.getInstance();
		assertEquals(UserType.FACEBOOK_TYPE, user.getUserType());
		assertEquals("Amy", user.getUserName());
		assertEquals("fb-" + name, user.getFbuserId());
		// Two callbacks: one for the guest and one for Facebook.
		assertEquals(2, logins.size());
	}

	@Test
	public void forgotPasswordOpensTheRetrievePageWithoutSessionLogin() {
		entrance(IntentType.LOGIN_TYPE, null);
		click(R.id.forget_btn);
		// The retrieve page is loaded as is, not wrapped in a dirLogin URL.
		assertEquals("http://support.example/Account/findByEmail?origin=sdk",
				shadowOf((WebView) activity.findViewById(R.id.pwv)).getLastLoadedUrl());
	}

	@Test
	public void guestUpgradesToAnAccount() throws Exception {
		entrance(IntentType.LOGIN_TYPE, null);
		click(R.id.guest_btn);
		idleUntil(activity::isFinishing);
		entrance(IntentType.UPGRADE_TYPE, null);
		submit(name, "secret");
		awaitToast(R.string.operation_success);
		// After upgrading, the guest is bound, and the test expects the first and second login
		// callbacks to carry the same userId.
		assertTrue(UserInformation.getInstance().isBind());
		entrance(IntentType.LOGIN_TYPE, null);
		submit(name, "secret");
		assertEquals(logins.get(0).get("userId"), logins.get(1).get("userId"));
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		register();
		entrance(IntentType.USERCENTER_TYPE, null);
		click(R.id.account_security_btn1);
		// A wrong old password is rejected; the right one succeeds and returns to the account
		// center, and the new password then logs in.
		type("wrong", "newer");
		click(R.id.submit_btn);
		awaitToast("舊密碼錯誤");
		type("secret", "newer");
		click(R.id.submit_btn);
		awaitToast(R.string.operation_success);
		assertEquals(activity.getString(R.string.center_title_text), text(R.id.title_text));
		entrance(IntentType.LOGIN_TYPE, null);
		submit(name, "newer");
		assertEquals(2, logins.size());
	}

	@Test
	public void bindEmailShowsInTheAccountCenter() throws Exception {
		register();
		entrance(IntentType.USERCENTER_TYPE, null);
		click(R.id.account_security_btn2);
		// Only the first field carries a value; afterwards the email is stored on the user and
		// shown in the center without reopening it.
		type("a@b.example", "");
		click(R.id.submit_btn);
		awaitToast(R.string.operation_success);
		assertEquals("a@b.example", UserInformation.getInstance().getUserEmail());
		assertEquals("a@b.example", text(R.id.center_email_text));
	}
}
