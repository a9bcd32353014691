/*
 * Upgrade form that attaches a new login name and hashed password to the current account. After
 * the server accepts, the shared user record is marked as bound.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级账号窗口：游客或Facebook用户绑定一个账号和密码
 */
public class UpgradeAccountWindow extends AccountFormWindow {

	public UpgradeAccountWindow(Activity activity) {
		super(activity, R.layout.ujoy_window_form, R.string.upgrade_title_text, R.string.hint_account,
				R.string.hint_password);
	}

	@Override
	protected void submit(String account, String password) {
		Map<String, String> params = new HashMap<String, String>();
		// The new name goes under newLoginName because postForCurrentAccount fills loginName with
		// the current account.
		params.put("newLoginName", account);
		params.put("password", CommonUtil.getMd5Str(password));
		postForCurrentAccount(Constant.UPGRADE_URL, params);
	}

	@Override
	protected void onPosted() {
		UserInformation.getInstance().setBind(true);
	}
}
