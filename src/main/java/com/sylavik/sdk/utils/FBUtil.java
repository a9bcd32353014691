/*
 * Static helpers for the Facebook-activity requests. addBaseParams stamps the game and user
 * identity onto a request's parameters, and one static slot holds the callback the game uses to
 * report rewards.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.data.UserInformation;

import java.util.Map;

/**
 * Facebook活动的公共参数，以及游戏发奖结果的回调
 */
public class FBUtil {

	/**
	 * 游戏发奖后的回调：params中有code、orderId、giftType
	 */
	public interface FBCallback {
		void successResponse(Map<String, Object> params);

		void failResponse();
	}

	/**
	 * Null until set; each later call to setVendorCallback replaces the earlier callback.
	 */
	private static FBCallback vendorCallback;

	public static void addBaseParams(Context context, Map<String, String> params) {
		// Values are read at call time, so the user id and Facebook id are filled in only after a
		// login.
		params.put("gameCode", CommonUtil.getGameCode(context));
		params.put("userId", UserInformation.getInstance().getGameId());
		params.put("facebookId", UserInformation.getInstance().getFbuserId());
	}

	public static void setVendorCallback(FBCallback callback) {
		vendorCallback = callback;
	}

	/**
	 * 游戏收到互动回调并发奖后，通过它回复结果
	 */
	public static FBCallback getVendorCallback() {
		return vendorCallback;
	}
}
