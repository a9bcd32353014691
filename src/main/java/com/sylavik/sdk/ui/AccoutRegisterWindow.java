/*
 * Registration form. It posts the account and hashed password to the register endpoint through the
 * shared login flow, so a successful registration also signs the user in as a normal account. An
 * extra agreement button opens the agreement view.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.Constant;

/**
 * 注册窗口：注册成功即以普通用户登录
 */
public class AccoutRegisterWindow extends AccountFormWindow {
	private View agreementButton;

	public AccoutRegisterWindow(Activity activity) {
		super(activity, R.layout.ujoy_window_form, R.string.register_title_text, R.string.hint_account,
				R.string.hint_password);
		agreementButton = findViewById(R.id.agreement_btn);
		agreementButton.setVisibility(View.VISIBLE);
		agreementButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Checked first because the base onClick handles only the back and submit buttons.
		if (agreementButton.equals(v)) {
			getEntrance().loadAgreementView();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void submit(String account, String password) {
		login(Constant.REGISTER_URL, credentials(account, password), UserType.NORMAL_TYPE);
	}
}
