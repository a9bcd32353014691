/*
 * Tests the Facebook gift screen InteractionActivity against the test server's award, donation and
 * invite records. Each test starts as Facebook user amy with no awards, seeds awards through
 * server.addAward, opens the activity and waits for the wanted layout. Row views are built
 * straight from the list adapter, and vendor answers are driven through FBUtil's callback.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.widget.WebDialog;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.ui.InteractionActivity;
import com.sylavik.sdk.utils.FBUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InteractionTest extends SdkTestBase {

	@Before
	public void facebookUser() {
		// Runs after the base set-up, so the Facebook user replaces the logged-out state; awards
		// are cleared because the server is shared by all tests.
		user(UserType.FACEBOOK_TYPE, "amy", null, true);
		server.awards.clear();
	}

	/**
	 * Starts a fresh InteractionActivity and waits, up to the base class's round limit, until the
	 * given view exists and is shown.
	 */
	private void open(int page) throws InterruptedException {
		activity = Robolectric.setupActivity(InteractionActivity.class);
		idleUntil(() -> activity.findViewById(page) != null && activity.findViewById(page).isShown());
	}

	/**
	 * Asks the adapter for a new row view with no recycled view, so rows can be checked without
	 * layout or scrolling.
	 */
	private View row(int position) {
		ListView list = activity.findViewById(R.id.lvAward);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void awardPageListsRefreshesAndFails() throws Exception {
		// Award o1 is a type-1 gift with a giver and o2 a type-4 reward without one; only the
		// first row shows a return button.
		server.addAward("o1", "Gift from Bo", 1, "fb-bo");
		server.addAward("o2", "Invite reward", 4, null);
		open(R.id.layout_haveAward);
		assertEquals(2, ((ListView) activity.findViewById(R.id.lvAward)).getAdapter().getCount());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnReturn).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.btnReturn).getVisibility());

		// With no awards left, refresh switches to the no-award layout.
		server.awards.clear();
		click(R.id.btnRefresh);
		idleUntil(() -> activity.findViewById(R.id.layout_noAward).isShown());
		assertTrue(activity.findViewById(R.id.layout_noAward).isShown());

		server.addAward("o3", "Gift", 1, "fb-bo");
		// An empty Facebook id makes the refresh request fail with a toast, and the no-award
		// layout stays although o3 waits on the server.
		UserInformation.getInstance().setFbuserId("");
		click(R.id.btnRefresh);
		awaitToast(R.string.send_present_gift_request_fail);
		assertTrue(activity.findViewById(R.id.layout_noAward).isShown());
	}

	@Test
	public void gettingAnAwardAsksTheGameThenClosesTheOrder() throws Exception {
		server.addAward("o1", "Invite reward", 4, null);
		open(R.id.layout_haveAward);
		// Getting an award hands the game an interaction map with order id o1, gift id gift-o1 and
		// a 32-character sign, the length of a hex MD5.
		row(0).findViewById(R.id.btnGet).performClick();
		idleUntil(() -> !interactions.isEmpty());
		Map<String, String> award = interactions.get(0);
		assertEquals("o1", award.get("orderId"));
		assertEquals("gift-o1", award.get("giftId"));
		assertEquals(32, award.get("sign").length());

		// codes and toasts are parallel: 1002 reports a vendor failure, 1003 an unknown error, and
		// 1000 success, which also closes the order on the server.
		String[] codes = { "1002", "1003", "1000" };
		int[] toasts = { R.string.vendor_send_out_fail, R.string.unknown_error, R.string.send_cancel_order_request_success };
		for (int i = 0; i < codes.length; i++) {
			Map<String, Object> answer = new HashMap<>();
			answer.put("code", codes[i]);
			answer.put("orderId", "o1");
			answer.put("giftType", "4");
			FBUtil.getVendorCallback().successResponse(answer);
			awaitToast(toasts[i]);
		}
		assertTrue(server.awards.isEmpty());
		// With the only award taken, the all-taken layout shows.
		idleUntil(() -> activity.findViewById(R.id.layout_getAllAward).isShown());
		assertTrue(activity.findViewById(R.id.layout_getAllAward).isShown());
		// A failed vendor response shows the same toast as code 1002.
		FBUtil.getVendorCallback().failResponse();
		awaitToast(R.string.vendor_send_out_fail);
	}

	@Test
	public void returningAGiftNamesTheGiver() throws Exception {
		server.addAward("o1", "Gift from Bo", 1, "fb-bo");
		open(R.id.layout_haveAward);
		// Returning a gift records a donation naming the giver fb-bo, then disables the button and
		// relabels it as returned.
		row(0).findViewById(R.id.btnReturn).performClick();
		awaitToast(R.string.send_return_gift_request_success);
		assertEquals("fb-bo", server.donations.get(server.donations.size() - 1).get("donatedFacebookId"));
		idleUntil(() -> !row(0).findViewById(R.id.btnReturn).isEnabled());
		Button returned = row(0).findViewById(R.id.btnReturn);
		assertEquals(activity.getString(R.string.award_returned), returned.getText().toString());
		assertFalse(returned.isEnabled());
	}

	@Test
	public void invitePageRecordsThePickedFriends() throws Exception {
		// The invite page opens from btnInvite, and the second click brings up the invite-friends
		// button.
		open(R.id.btnInvite);
		click(R.id.btnInvite);
		idleUntil(() -> activity.findViewById(R.id.btnInviteFriends) != null);
		// With no friends picked, as the base set-up leaves it, inviting fails; after f7 and f8
		// are picked it succeeds and the server records their ids joined by a comma.
		click(R.id.btnInviteFriends);
		awaitToast(R.string.invite_fail);
		WebDialog.pickStandInFriends("f7", "f8");
		click(R.id.btnInviteFriends);
		awaitToast(R.string.invite_success);
		assertEquals("f7,f8", server.invites.get(server.invites.size() - 1).get("invitedFacebookIds"));
	}
}
