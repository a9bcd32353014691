/*
 * Shows the player's pending gifts and drives the claim and return flows against the award server.
 * Fetching fills mAwardList, and a handler message then picks one of three pages and builds the
 * adapter. A claim starts from the adapter's get button and runs in this order: an order request,
 * then a callback to the host app, then the host's reply through mFBCallback, then a final
 * request, and last a handler message that removes the gift. A return starts from the adapter's
 * return button; one request, then a handler message that changes the row's button. The update
 * messages use mAwardList and mAdapter as set by the list message.
 */
package com.sylavik.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.Award;
import com.sylavik.sdk.data.AwardAdapter;
import com.sylavik.sdk.data.GetAwardCBData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.FBUtil;
import com.sylavik.sdk.utils.GsonRequest;
import com.sylavik.sdk.utils.NormalRequest;
import com.sylavik.sdk.utils.RequestManager;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardFragment extends Fragment implements View.OnClickListener {
	/**
	 * 初始化listview
	 */
	private static final int WHAT_INITLIST = 0;
	/**
	 * 领取成功后，从列表中移除该礼物并刷新
	 */
	private static final int WHAT_UPDATEINVITE = 1;
	/**
	 * 退回礼物的服务成功后，更新退回礼物按钮状态，并修改数据通知adapter刷新
	 */
	private static final int WHAT_UPDATERETURN = 2;
	
	/**
	 * Each value matches one of the three page views; changeLayout makes that view visible and
	 * hides the other two.
	 */
	private enum LayoutType {
		NOAWARD, HAVEAWARD, GETALLAWARD
	};

	/**
	 * 没有礼物的page
	 */
	private View layout_noAward;
	/**
	 * 有礼物的page，展示列表
	 */
	private View layout_haveAward;
	/**
	 * 领完礼物的page
	 */
	private View layout_getAllAward;
	/**
	 * 列表
	 */
	private ListView lvAward;
	/**
	 * 邀请朋友按钮
	 */
	private Button btnInvite;
	/**
	 * 刷新按钮
	 */
	private Button btnRefresh;
	/**
	 * Built only when a fetch returns a non-empty list; the claim and return handler cases call
	 * it, so they rely on such a list having been shown first.
	 */
	private AwardAdapter mAdapter;
	/**
	 * Shown at the start of every request and dismissed on each of its success, failure and
	 * parse-error paths.
	 */
	private CustomProgressDialog dialog;
	/**
	 * 拥有的礼物列表
	 */
	private List<Award> mAwardList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment host attaches the returned view itself.
		View view = inflater.inflate(R.layout.ujoy_fragment_award, container,
				false);
		initView(view);
		// Must follow initView, because the request shows the dialog that initView creates.
		sendGetAwardRequest();
		return view;
	}

	private void initView(View view) {
		layout_noAward = view.findViewById(R.id.layout_noAward);
		layout_haveAward = view.findViewById(R.id.layout_haveAward);
		layout_getAllAward = view.findViewById(R.id.layout_getAllAward);
		lvAward = (ListView) view.findViewById(R.id.lvAward);
		btnInvite = (Button) view.findViewById(R.id.btnInvite);
		btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
		dialog = new CustomProgressDialog(getActivity());
		btnInvite.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by comparing the clicked view with
		// the stored button.
		if (v.equals(btnInvite)) {
			showInviteFragment();
		} else if (v.equals(btnRefresh)) {
			sendGetAwardRequest();
		}

	}

	/**
	 * 隐藏之前显示的layout，显示当前layout
	 * 
	 * @param layoutType
	 */
	private void changeLayout(LayoutType layoutType) {
		switch (layoutType) {
		case NOAWARD:
			layout_noAward.setVisibility(View.VISIBLE);
			layout_haveAward.setVisibility(View.GONE);
			layout_getAllAward.setVisibility(View.GONE);
			break;
		case HAVEAWARD:
			layout_noAward.setVisibility(View.GONE);
			layout_haveAward.setVisibility(View.VISIBLE);
			layout_getAllAward.setVisibility(View.GONE);
			break;
		case GETALLAWARD:
			layout_noAward.setVisibility(View.GONE);
			layout_haveAward.setVisibility(View.GONE);
			layout_getAllAward.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 邀请朋友按钮
	 */
	private void showInviteFragment() {
		// Does nothing unless the host activity is an InteractionActivity.
		if (getActivity() instanceof InteractionActivity) {
			((InteractionActivity) getActivity())
					.showFragmentById(1);
		}
	}

	/**
	 * 请求服务得到拥有的礼物列表
	 */
	private void sendGetAwardRequest() {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		/**
		 * 获取礼物状态为1的礼物
		 */
		params.put("giftStatus", "1");
		// Asks for one page of at most 100 gifts; pageNo stays at 1, so a larger list is cut at
		// 100.
		params.put("pageSize", "100");
		params.put("pageNo", "1");
		// Adds the shared request fields into the same map before the request is built.
		FBUtil.addBaseParams(getActivity(), params);
		GsonRequest<GetAwardCBData> request = new GsonRequest<GetAwardCBData>(
				"https://award-api.example/fBGetAward/fetchFBGetAwardList.do",
				new TypeToken<GetAwardCBData>() {
				}, params,
				new Response.Listener<GetAwardCBData>() {
					@Override
					public void onResponse(GetAwardCBData result) {
						// 1000 is the success code for every server reply in this class; any other
						// code shows the server's message and leaves the current page as it is.
						if (result.getCode() == 1000) {
							mAwardList = result.getAwardList();
							// The list is stored here and drawn later, when the handler receives
							// WHAT_INITLIST.
							handler.sendEmptyMessage(WHAT_INITLIST);
						} else {
							CommonUtil.showToast(getActivity(),
									result.getMessage());
						}
						dialog.dismissCPDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_present_gift_request_fail));
						// A network failure switches to the no-gift page even if a list was
						// showing before.
						changeLayout(LayoutType.NOAWARD);
					}
				});
		RequestManager.addRequest(request, null);
	}

	/**
	 * 请求线上服务器，得到领取奖励用的订单号，然后回调给开发商
	 * 
	 * @param award
	 *            要领取的礼物
	 */
	private void sendGetOrderIdRequest(final Award award) {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		// The gift's order id goes out as "id"; the same id comes back through the host's reply
		// and finds the gift again in WHAT_UPDATEINVITE.
		params.put("id", award.getOrderId());
		params.put("giftType", String.valueOf(award.getAwardType()));
		params.put("giftId", award.getAwardId());
		params.put("stone", String.valueOf(award.getStone()));
		FBUtil.addBaseParams(getActivity(), params);

		NormalRequest request = new NormalRequest(
				"https://award-api.example/fBGetAward/getGetAwardOrderId.do", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							if (jo.optInt("code") == 1000) {
								String sign = jo.optString("sign");
								String timestamp = jo.optString("timestamp");
								// Stored on the award so that callbackToVendor can read the
								// server-issued sign and timestamp from it.
								award.setSign(sign);
								award.setTimestamp(timestamp);
								CommonUtil
										.showToast(
												getActivity(),
												getString(R.string.send_get_orderid_request_success));
								// Registered before the host is called, so the host's reply
								// reaches mFBCallback.
								FBUtil.setVendorCallback(mFBCallback);
								callbackToVendor(award);
							} else {
								CommonUtil.showToast(getActivity(),
										jo.optString("message"));
							}
							dialog.dismissCPDialog();
						} catch (JSONException e) {
							dialog.dismissCPDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_get_orderid_request_fail));
					}
				});
		RequestManager.addRequest(request, null);
	}

	/**
	 * 回调给开发商
	 * 
	 * @param award
	 */
	private void callbackToVendor(Award award) {
		Map<String, String> params = new HashMap<String, String>();
		// Makes no request; it only packs user, server, role and gift fields, plus the sign and
		// timestamp from the order step, into a map for the host's interaction callback.
		params.put("userId", UserInformation.getInstance()
				.getGameId());
		params.put("serverCode", SharedPreferencesHelper
				.getInstance().getServerCode(getActivity()));
		params.put("gameCode", UserInformation.getInstance()
				.getGameCode());
		params.put("roleId", SharedPreferencesHelper.getInstance()
				.getRoleId(getActivity()));
		params.put("giftId", award.getAwardId());
		params.put("giftType", String.valueOf(award.getAwardType()));
		params.put("sign", award.getSign());
		params.put("stone", String.valueOf(award.getStone()));
		params.put("timestamp", award.getTimestamp());
		params.put("orderId", award.getOrderId());
		
		UjoyCallbackInstance.getInstance().getInteractionCallBack()
				.callback(params);
	}

	/**
	 * 开发商返回的fb回调方法
	 */
	private FBUtil.FBCallback mFBCallback = new FBUtil.FBCallback() {
		@Override
		public void successResponse(Map<String, Object> params) {
			// The code arrives as a String and is parsed; a missing or non-numeric value makes
			// Integer.valueOf throw NumberFormatException. Codes 1000 and 1001 are both reported
			// to the server with the code passed on, 1002 and 1003 show toasts, and any other code
			// does nothing.
			int code = Integer.valueOf((String) params.get("code"));
			if (code == 1000 || code == 1001) {
				sendCancelOrderRequest((String) params.get("orderId"),
						(String) params.get("giftType"),
						(String) params.get("code"));
			} else if (code == 1002) {
				CommonUtil.showToast(getActivity(),
						getString(R.string.vendor_send_out_fail));
			} else if (code == 1003) {
				CommonUtil.showToast(getActivity(),
						getString(R.string.unknown_error));
			}
		}

		@Override
		public void failResponse() {
			CommonUtil.showToast(getActivity(),
					getString(R.string.vendor_send_out_fail));
		}
	};

	/**
	 * 通知服务器礼物已领取完成
	 * 
	 * @param orderId
	 */
	private void sendCancelOrderRequest(final String orderId,
			String giftType, String code) {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", orderId);
		params.put("giftType", giftType);
		// The host's code is sent on unchanged, so the server receives either 1000 or 1001.
		params.put("code", code);
		FBUtil.addBaseParams(getActivity(), params);

		NormalRequest request = new NormalRequest(
				"https://award-api.example/fBGetAward/gainGetAwardFinal.do?", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							if (jo.optInt("code") == 1000) {
								// The order id travels as msg.obj, so the removal runs in the
								// handler and finds the gift there.
								Message msg = new Message();
								msg.what = WHAT_UPDATEINVITE;
								msg.obj = orderId;
								handler.sendMessage(msg);
								CommonUtil
										.showToast(
												getActivity(),
												getString(R.string.send_cancel_order_request_success));
							} else {
								CommonUtil.showToast(getActivity(),
										jo.optString("message"));
							}
							dialog.dismissCPDialog();
						} catch (JSONException e) {
							dialog.dismissCPDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_cancel_order_request_fail));
					}
				});
		RequestManager.addRequest(request, null);
	}

	/**
	 * 开始退回礼物的请求
	 * 
	 * @param award
	 */
	private void sendReturnGiftRequest(final Award award) {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("giftId", award.getAwardId());
		params.put("facebookName", UserInformation.getInstance()
				.getFbuserName());
		params.put("donatedFacebookId", award.getGiverFbuserId());
		// The donate type is sent as a fixed "3"; giver id and creation time come from the gift
		// itself.
		params.put("donateType", "3");
		params.put("donateTime", award.getCreateTime());
		FBUtil.addBaseParams(getActivity(), params);
		NormalRequest request = new NormalRequest(
				"https://award-api.example/fBGiftDonate/createFBGiftDonate.do", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							if (jo.optInt("code") == 1000) {
								CommonUtil
										.showToast(
												getActivity(),
												getString(R.string.send_return_gift_request_success));
								Message msg = new Message();
								// The same Award object is passed on, so the handler updates
								// exactly the row that was clicked.
								msg.obj = award;
								msg.what = WHAT_UPDATERETURN;
								handler.sendMessage(msg);
							} else {
								CommonUtil.showToast(getActivity(),
										jo.optString("message"));
							}
							dialog.dismissCPDialog();
						} catch (JSONException e) {
							dialog.dismissCPDialog();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error);
						dialog.dismissCPDialog();
						CommonUtil
								.showToast(
										getActivity(),
										getString(R.string.send_return_gift_request_fail));
					}
				});
		RequestManager.addRequest(request, null);
	}

	/**
	 * 处理异步操作
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_INITLIST:
				// A successful refresh builds a new adapter each time; an empty list shows the
				// no-gift page instead.
				if (!mAwardList.isEmpty()) {
					changeLayout(LayoutType.HAVEAWARD);
					mAdapter = new AwardAdapter(getActivity(), mAwardList,
							mCallback);
					lvAward.setAdapter(mAdapter);
				} else {
					changeLayout(LayoutType.NOAWARD);
				}
				break;

			case WHAT_UPDATEINVITE:
				String orderId = (String) msg.obj;
				Award gotAward = null;
				// Linear search by order id; the first gift that matches is used.
				for (Award tempAward : mAwardList) {
					if (tempAward.getOrderId().equals(orderId)) {
						gotAward = tempAward;
						break;
					}
				}
				// Gifts of type 4 go to updateInviteData and every other type goes to
				// updateNormalData.
				if (gotAward != null && gotAward.getAwardType() == 4) {
					mAdapter.updateInviteData(gotAward);
				} else {
					mAdapter.updateNormalData(gotAward);
				}
				mAwardList.remove(gotAward);
				mAdapter.notifyDataSetChanged();
				// Shows the all-claimed page only when a claim empties the list; for example, a
				// list of one gift that is claimed becomes empty and selects GETALLAWARD rather
				// than NOAWARD.
				if (mAwardList.isEmpty()) {
					changeLayout(LayoutType.GETALLAWARD);
				}
				break;

			case WHAT_UPDATERETURN:
				Award returnedAward = (Award) msg.obj;
				// A returned gift stays in mAwardList; only its button state changes.
				mAdapter.changeReturnBtn(returnedAward);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * Given to each new adapter, so that row buttons start the return or claim request for their
	 * gift.
	 */
	private AdapterCallback mCallback = new AdapterCallback() {
		@Override
		public void clickReturnBtn(Award award) {
			sendReturnGiftRequest(award);
		}

		@Override
		public void clickGetBtn(Award award) {
			sendGetOrderIdRequest(award);
		}
	};

	/**
	 * 列表按钮点击回调
	 */
	public interface AdapterCallback {
		void clickReturnBtn(Award award);

		void clickGetBtn(Award award);
	}

}
