/*
 * Login form with three ways in: account and password, guest by device id, or Facebook. Each one
 * ends in the shared login flow with its own endpoint and user type. The form also links to the
 * registration and password-recovery views.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.TmacFB;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录窗口：账号登录、游客登录、Facebook登录，以及注册和忘记密码入口
 */
public class LoginWindow extends AccountFormWindow {
	private View guestButton;
	private View facebookButton;
	private View registerButton;
	private View forgetButton;

	public LoginWindow(Activity activity) {
		super(activity, R.layout.ujoy_window_login, R.string.login_title_text, R.string.hint_account,
				R.string.hint_password);
		guestButton = findViewById(R.id.guest_btn);
		facebookButton = findViewById(R.id.facebook_btn);
		registerButton = findViewById(R.id.register_btn);
		forgetButton = findViewById(R.id.forget_btn);
		guestButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This window's own buttons are checked first; back and submit fall through to the base
		// class.
		if (guestButton.equals(v)) {
			Map<String, String> params = new HashMap<String, String>();
			// The Android id is the guest's only credential.
			params.put("androidId", CommonUtil.getAndroidID(mActivity));
			login(Constant.THIRDPART_URL, params, UserType.ANYNOMOUS_TYPE);
		} else if (facebookButton.equals(v)) {
			facebookLogin();
		} else if (registerButton.equals(v)) {
			getEntrance().loadAccountRegisterView();
		} else if (forgetButton.equals(v)) {
			getEntrance().loadRetrievePasswordView();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void submit(String account, String password) {
		// credentials hashes the password before it is sent.
		login(Constant.LOGIN_URL, credentials(account, password), UserType.NORMAL_TYPE);
	}

	private void facebookLogin() {
		// Facebook answers asynchronously. The passport login starts only after Facebook returns
		// an id and a name.
		TmacFB.getInstance().loginByFB(mActivity, new TmacFB.LoginListener() {
			@Override
			public void onLogin(String facebookId, String facebookName) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("facebookId", facebookId);
				params.put("facebookName", facebookName);
				login(Constant.FACEBOOK_URL, params, UserType.FACEBOOK_TYPE);
			}

			@Override
			public void onFail() {
				CommonUtil.showToast(mActivity, mActivity.getString(R.string.facebook_login_fail));
			}
		});
	}
}
