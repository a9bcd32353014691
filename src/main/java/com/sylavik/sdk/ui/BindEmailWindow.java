/*
 * Email-binding form with a single visible field. On success it stores the new email on the shared
 * user record and returns to the previous window.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱窗口
 */
public class BindEmailWindow extends AccountFormWindow {

	public BindEmailWindow(Activity activity) {
		super(activity, R.layout.ujoy_window_form, R.string.center_bindemail_text, R.string.hint_email,
				R.string.hint_email);
		// Hidden so that the base class skips it during validation; submit receives its text but
		// ignores it.
		secondEdit.setVisibility(View.GONE);
	}

	@Override
	protected void submit(String email, String unused) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		postForCurrentAccount(Constant.BIND_URL, params);
	}

	@Override
	protected void onPosted() {
		// Reads the field again, trimmed the same way as in validation, so the stored email
		// matches what was posted.
		UserInformation.getInstance().setUserEmail(firstEdit.getText().toString().trim());
	}
}
