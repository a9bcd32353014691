/*
 * Password-change form for the signed-in account. The old and new passwords are both MD5-hashed
 * and posted, and on success the window returns to the previous one.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;

import com.sylavik.sdk.R;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码窗口：旧密码和新密码
 */
public class ChangePasswordWindow extends AccountFormWindow {

	public ChangePasswordWindow(Activity activity) {
		super(activity, R.layout.ujoy_window_form, R.string.center_changepwd_text, R.string.hint_old_password,
				R.string.hint_new_password);
	}

	@Override
	protected void submit(String oldPassword, String newPassword) {
		Map<String, String> params = new HashMap<String, String>();
		// postForCurrentAccount adds loginName, so only the two hashes are set here.
		params.put("password", CommonUtil.getMd5Str(oldPassword));
		params.put("newPassword", CommonUtil.getMd5Str(newPassword));
		postForCurrentAccount(Constant.MODIFY_URL, params);
	}
}
