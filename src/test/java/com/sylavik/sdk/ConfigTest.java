/*
 * Tests configuration and helper code: the bound MQService's setting list, the parameter maps and
 * titles WebViewUtil builds for web pages, and CommonUtil and preference helpers. Expected values
 * such as GAMECODE and PTCODE come from the test app's configuration. The game id 7 that user()
 * sets is what the signs include.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylavik.aidl.Info;
import com.sylavik.sdk.api.IntentType;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.MQService;
import com.sylavik.sdk.utils.WebViewUtil;
import com.sylavik.sdk.utils.WebViewUtil.WebType;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfigTest extends SdkTestBase {

	@Test
	public void boundServiceReturnsEverySetting() throws Exception {
		// Binds MQService and reads its list through the Info AIDL proxy; the list holds twelve
		// name:value entries with the Google Play items last, at index 11.
		MQService service = Robolectric.setupService(MQService.class);
		List<String> values = Info.Stub.asInterface(service.onBind(new Intent())).getValue();
		assertEquals(12, values.size());
		assertTrue(values.contains("GameCode:GAMECODE"));
		assertTrue(values.contains("PTCODE:PTCODE"));
		assertEquals("google_play_item:ITEM_1, ITEM_2", values.get(11));
	}

	@Test
	public void customerServiceSignCoversTheUserIdOnlyWhenLoggedIn() {
		// The map is built while no user is logged in, so it has no userId and the sign covers
		// only key and timestamp.
		Activity act = entrance(IntentType.LOGIN_TYPE, null);
		Map<String, String> guest = WebViewUtil.getParamsMap(act, WebType.SUBMIT);
		// key is the MD5 of the PTCODE setting and is the base of each customer-service sign.
		String key = CommonUtil.getMd5Str("PTCODE");
		assertEquals(CommonUtil.getMd5Str(key + guest.get("timeStamp")), guest.get("sign"));
		assertFalse(guest.containsKey("userId"));
		assertEquals("submit", guest.get("includeName"));

		user(UserType.NORMAL_TYPE, "alice", null, false);
		// After login the userId is the game id 7, which sits between key and timestamp in the
		// sign.
		Map<String, String> member = WebViewUtil.getParamsMap(act, WebType.FAQ);
		assertEquals("7", member.get("userId"));
		assertEquals(CommonUtil.getMd5Str(key + "7" + member.get("timeStamp")), member.get("sign"));
		assertEquals(act.getString(R.string.customerservice_title_text), WebViewUtil.getViewTitle(act, WebType.FAQ));
		assertEquals(act.getString(R.string.retrievepsd_title_text), WebViewUtil.getViewTitle(act, WebType.RETRIEVE));
	}

	@Test
	public void rechargeParamsComeFromTheBillingCache() {
		Activity act = entrance(IntentType.LOGIN_TYPE, null);
		user(UserType.NORMAL_TYPE, "alice", null, false);
		// The recharge map reads server and role from the UpgradeAppBillingCache preferences.
		act.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE).edit().putString("serverId", "s1")
				.putString("roleName", "hero").putString("roleId", "r9").putString("roleLevel", "30").commit();
		Map<String, String> params = WebViewUtil.getParamsMap(act, WebType.RECHARGE);
		assertEquals("http://store.example/mobile/", params.get("url"));
		assertEquals("hero", params.get("roleName"));
		assertEquals("r9", params.get("roleId"));
		assertEquals("alice", params.get("loginAccount"));
		// The key is MD5 over game code, server id, game id and timestamp, here GAMECODE + s1 + 7
		// + timestamp.
		assertEquals(CommonUtil.getMd5Str("GAMECODEs17" + params.get("timestamp")), params.get("key"));
		assertEquals(act.getString(R.string.official_title_text), WebViewUtil.getViewTitle(act, WebType.RECHARGE));
	}

	@Test
	public void utilities() {
		Activity act = entrance(IntentType.LOGIN_TYPE, null);
		// A missing asset file gives an empty string rather than an error.
		assertEquals("googleplay", CommonUtil.getpublishPlatformFromAssets("channel.properties", act));
		assertEquals("", CommonUtil.getpublishPlatformFromAssets("missing.properties", act));
		// MD5 output is lowercase hex, checked against the known digest of abc.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.getMd5Str("abc"));
		assertEquals("1", CommonUtil.getVersionCode(act));
		assertEquals("GAMECODE", CommonUtil.getGameCode(act));
		assertEquals("", CommonUtil.getGoogleAdvertisingId(act));
		ApplicationPrefUtils.setServerCode(act, "s2");
		assertEquals("s2", ApplicationPrefUtils.getSID(act));
		// After initBasicURL the test expects SENDER_ID to hold its configured value.
		Constant.initBasicURL(act);
		assertEquals("SENDER_ID", Constant.SENDER_ID);
	}
}
