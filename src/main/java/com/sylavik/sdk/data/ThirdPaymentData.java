/*
 * A HashMap preloaded with the eight third-party payment parameters under fixed key names, so it
 * can be passed anywhere a parameter map is expected.
 */
package com.sylavik.sdk.data;

import java.util.HashMap;

/**
 * 第三方充值参数，按参数名保存
 */
public class ThirdPaymentData extends HashMap<String, Object> {

	/**
	 * Each argument is stored under its own key as given, including null; swapping two arguments
	 * silently stores the values under the wrong keys.
	 */
	public ThirdPaymentData(String serverId, String roleName, String roleId, String roleLevel,
			String loginAccount, String gameId, String timestamp, String key) {
		put("serverId", serverId);
		put("roleName", roleName);
		put("roleId", roleId);
		put("roleLevel", roleLevel);
		put("loginAccount", loginAccount);
		put("gameId", gameId);
		put("timestamp", timestamp);
		put("key", key);
	}
}
