package com.sylavik.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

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
		if (agreementButton.equals(v)) {
			getEntrance().loadAgreementView();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void submit(String account, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", account);
		params.put("password", CommonUtil.getMd5Str(password));
		postPassport(mActivity, Constant.REGISTER_URL, params, new PassportListener() {
			@Override
			public void onSuccess(JSONObject result) {
				loginSuccess(mActivity, result, UserType.NORMAL_TYPE);
			}
		});
	}
}
