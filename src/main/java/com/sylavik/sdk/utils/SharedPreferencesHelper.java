/*
 * Stateless singleton that wraps a few preference reads and writes.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

public class SharedPreferencesHelper {

	private static SharedPreferencesHelper instance = new SharedPreferencesHelper();

	public static SharedPreferencesHelper getInstance() {
		return instance;
	}

	public void setAutoLoginFlag(Context context, boolean autoLogin) {
		// commit writes synchronously, so the call blocks until the flag is stored.
		context.getSharedPreferences(Constant.SETTINGS_FILE, Context.MODE_PRIVATE).edit()
				.putBoolean(Constant.AUTOLOGINFLAG, autoLogin).commit();
	}

	public String getServerCode(Context context) {
		return ApplicationPrefUtils.getServerCode(context);
	}

	/**
	 * 角色id，与充值参数存于同一配置
	 */
	public String getRoleId(Context context) {
		// Returns an empty string when no role id is stored.
		return context.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE)
				.getString("roleId", "");
	}
}
