/*
 * Shared base for the SDK's account windows. It inflates a layout with a title bar, up to two text
 * fields and a submit button, checks the input, and hands non-empty values to the subclass's
 * submit. Subclasses either sign in through login or change the current account through
 * postForCurrentAccount. Both paths go through postPassport, which posts to the passport server
 * and calls back only when the JSON code is 1000. Windows must be built with an EntranceActivity,
 * because navigation casts the activity to that type.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.NormalRequest;
import com.sylavik.sdk.utils.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号类窗口的公共部分：标题栏、两个输入框和提交按钮，以及passport请求和登录成功的处理
 */
abstract class AccountFormWindow extends FrameLayout implements View.OnClickListener {

	/**
	 * Called only for a parsed response whose code is 1000; postPassport reports every other
	 * outcome itself with a toast.
	 */
	interface PassportListener {
		void onSuccess(JSONObject result);
	}

	protected Activity mActivity;
	protected EditText firstEdit;
	protected EditText secondEdit;
	private View titleLeft;
	private TextView submitButton;

	AccountFormWindow(Activity activity, int layout, int title, int firstHint, int secondHint) {
		super(activity);
		// Inflates into this view so that the lookups below search the window's own layout; every
		// layout used must contain these ids.
		inflate(activity, layout, this);
		mActivity = activity;
		((TextView) findViewById(R.id.title_text)).setText(title);
		titleLeft = findViewById(R.id.title_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		firstEdit = (EditText) findViewById(R.id.first_edit);
		firstEdit.setHint(firstHint);
		secondEdit = (EditText) findViewById(R.id.second_edit);
		secondEdit.setHint(secondHint);
		submitButton = (TextView) findViewById(R.id.submit_btn);
		// The title string also serves as the submit button's label.
		submitButton.setText(title);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Subclasses check their own buttons first and pass every other click here.
		if (titleLeft.equals(v)) {
			goBack();
		} else if (submitButton.equals(v)) {
			// Both values are trimmed, so whitespace-only input counts as empty. The second field
			// is required only while it is visible, which lets BindEmailWindow hide it.
			String first = firstEdit.getText().toString().trim();
			String second = secondEdit.getText().toString().trim();
			// 输入为空时只提示，不发请求
			if (first.isEmpty() || (secondEdit.getVisibility() == View.VISIBLE && second.isEmpty())) {
				CommonUtil.showToast(mActivity, mActivity.getString(R.string.error_empty_field));
			} else {
				submit(first, second);
			}
		}
	}

	/**
	 * Receives the trimmed first value, which is never empty. The second value is non-empty only
	 * when its field is visible.
	 */
	protected abstract void submit(String first, String second);

	protected EntranceActivity getEntrance() {
		// Throws ClassCastException if the window was created with any other kind of activity.
		return (EntranceActivity) mActivity;
	}

	protected void goBack() {
		getEntrance().windowStackOperation();
	}

	/**
	 * 以当前账号向passport提交，成功时提示并返回上一窗口
	 */
	protected void postForCurrentAccount(String path, Map<String, String> params) {
		// Overwrites any loginName the caller set, so the request always names the signed-in
		// account; before any login this value is null.
		params.put("loginName", UserInformation.getInstance().getLOGIN_ACCOUNT());
		postPassport(path, params, new PassportListener() {
			@Override
			public void onSuccess(JSONObject result) {
				// Runs before the toast and goBack, so subclasses update the cached user data
				// before the window is left.
				onPosted();
				CommonUtil.showToast(mActivity, mActivity.getString(R.string.operation_success));
				goBack();
			}
		});
	}

	/**
	 * Subclass hook, called only after the server accepts the request.
	 */
	protected void onPosted() {
	}

	/**
	 * passport请求：code为1000时回调成功，否则提示服务器的message
	 */
	protected void postPassport(String path, Map<String, String> params, final PassportListener listener) {
		// The URL is the passport base plus path, and the activity becomes the request's tag.
		RequestManager.addRequest(new NormalRequest(Constant.LOGINRELEASE_URL + path, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jo = new JSONObject(response);
							// optInt returns 0 for a missing code, so a response without a code is
							// treated as a failure.
							if (jo.optInt("code") == 1000) {
								listener.onSuccess(jo);
							} else {
								CommonUtil.showToast(mActivity, jo.optString("message"));
							}
						} catch (JSONException e) {
							// A body that is not a JSON object is reported the same way as a
							// network error.
							CommonUtil.showToast(mActivity, mActivity.getString(R.string.network_error));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtil.showToast(mActivity, mActivity.getString(R.string.network_error));
					}
				}), mActivity);
	}

	protected static Map<String, String> credentials(String loginName, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		// The password is sent only as its MD5 hash.
		params.put("password", CommonUtil.getMd5Str(password));
		return params;
	}

	/**
	 * 登录请求，成功后保存用户信息，通知游戏，关闭窗口
	 */
	protected void login(String path, Map<String, String> params, final UserType type) {
		postPassport(path, params, new PassportListener() {
			@Override
			public void onSuccess(JSONObject result) {
				// Example: the response {code:1000, loginName:"a", userId:"7"} stores login
				// account "a" and gameId "7". Keys missing from the response become empty strings,
				// and bind becomes false.
				UserInformation user = UserInformation.getInstance();
				user.setLoginStatus(true);
				user.setUserType(type);
				user.setLOGIN_ACCOUNT(result.optString("loginName"));
				user.setUserName(result.optString("userName"));
				// The passport's userId is stored as gameId.
				user.setGameId(result.optString("userId"));
				user.setUserEmail(result.optString("email"));
				user.setBind(result.optBoolean("bind"));
				user.setFbuserId(result.optString("facebookId"));
				user.setFbuserName(result.optString("facebookName"));

				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", user.getGameId());
				params.put("loginName", user.getLOGIN_ACCOUNT());
				// The game is told about the login before the window closes. If no login callback
				// is registered, this line throws and windowGoGame is never reached.
				UjoyCallbackInstance.getInstance().getLoginCallBack().callback(params);
				getEntrance().windowGoGame();
			}
		});
	}
}
