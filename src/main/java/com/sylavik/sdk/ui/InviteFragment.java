/*
 * Lets the user invite Facebook friends and records the invitation on the server. A button tap
 * opens the Facebook request dialog through TmacFB. When friends were chosen, the request id and
 * their ids are posted together with the user's base parameters. The outcome is shown as a toast.
 */
package com.sylavik.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylavik.sdk.R;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.FBUtil;
import com.sylavik.sdk.utils.NormalRequest;
import com.sylavik.sdk.utils.RequestManager;
import com.sylavik.sdk.utils.TmacFB;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请Facebook好友，并把邀请记录到服务器
 */
public class InviteFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ujoy_fragment_invite, container, false);
		view.findViewById(R.id.btnInviteFriends).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		TmacFB.getInstance().inviteFriends(getActivity(), getString(R.string.invite_message),
				new TmacFB.InviteListener() {
					@Override
					public void onInvited(String requestId, List<String> friendIds) {
						// Reached only with a non-empty friend list; an empty selection or a
						// dialog error goes to onFail instead.
						sendAddInviteRequest(requestId, friendIds);
					}

					@Override
					public void onFail() {
						CommonUtil.showToast(getActivity(), getString(R.string.invite_fail));
					}
				});
	}

	private void sendAddInviteRequest(String requestId, List<String> friendIds) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestId", requestId);
		// Ids are joined with commas; for example, friends 11 and 22 give "11,22".
		params.put("invitedFacebookIds", TextUtils.join(",", friendIds));
		// Adds gameCode, userId and facebookId read from the shared user record at this moment.
		FBUtil.addBaseParams(getActivity(), params);
		NormalRequest request = new NormalRequest(Constant.FACEBOOK_ACTIVITY_URL + Constant.ADDFBINVITE_URL, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							// A code of 1000 shows the success text; any other code shows the
							// server's message.
							CommonUtil.showToast(getActivity(), jo.optInt("code") == 1000
									? getString(R.string.invite_success) : jo.optString("message"));
						} catch (JSONException e) {
							CommonUtil.showToast(getActivity(), getString(R.string.invite_fail));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtil.showToast(getActivity(), getString(R.string.invite_fail));
					}
				});
		// No tag is given, so the request keeps whatever tag it already has.
		RequestManager.addRequest(request, null);
	}
}
