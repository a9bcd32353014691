/*
 * Builds the request parameters and page titles for the SDK's web views, selected by WebType.
 * getParamsMap sends each handled type to a private builder, which returns a new HashMap. Its
 * "url" entry holds the target address. The other entries come from the UserInformation singleton,
 * ApplicationPrefUtils, a SharedPreferences cache or fixed strings. The customer-service and
 * recharge builders also add a digest made with CommonUtil.getMd5Str over values joined with a
 * CommonUtil.getTime timestamp. getViewTitle looks up a localized title in the Activity's string
 * resources for part of the types.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.ThirdPaymentData;
import com.sylavik.sdk.data.UserInformation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class WebViewUtil {
	/**
	 * These four strings are passed as includeName to getCSMap for the matching customer-service
	 * types.
	 */
	private static final String SUBMIT = "submit";
	private static final String RESULTS = "results";
	private static final String FAQ = "FAQ";
	private static final String CONTACT = "contact";
	
	/**
	 * getParamsMap has no case for CUSTOM, and getViewTitle handles only SUBMIT through RECHARGE;
	 * unhandled types give null.
	 */
	public enum WebType{
		SUBMIT,RESULTS,FAQ,CONTACT,OFFICIAL,RETRIEVE,RECHARGE, CUSTOM, CENTER, PERFECT, NFAQ,NCONTACT, CHAT, CHATVIP
	}
	
	/**
	 * Returns null when no case matches (CUSTOM); a null type throws NullPointerException at the
	 * switch.
	 */
	public static Map<String, String> getParamsMap(Activity context, WebType type){
		Map<String, String> paramsMap = null;
		switch(type){
		case SUBMIT:
			paramsMap = getCSMap(SUBMIT);
			break;
		case RESULTS:
			paramsMap = getCSMap(RESULTS);
			break;
		case FAQ:
			paramsMap = getCSMap(FAQ);
			break;
		case CONTACT:
			paramsMap = getCSMap(CONTACT);
			break;
		case OFFICIAL:
			paramsMap = getOFFICIALMap();
			break;
		case RETRIEVE:
			paramsMap = getRetrievePasswordInfo();
			break;
		case RECHARGE:
			paramsMap = getRechargeMap(context);
			break;
		case CENTER:
			paramsMap = getCustomCenter(context);
			break;
		case PERFECT:
			paramsMap = getPerfectInformation(context);
			break;
		case NFAQ:
			paramsMap = getFAQInfo();
			break;
		case NCONTACT:
			paramsMap = getContactInfo();
			break;
		case CHAT:
			paramsMap = getOnlineChatInfo(context);
			break;
		case CHATVIP:
			paramsMap = getOnlineChatVIPInfo(context);
			break;
		}
		return paramsMap;
	}
	
	/** 聊天服务(vip队列) */
	private static Map<String, String> getOnlineChatVIPInfo(Activity context) {
		
		String username = UserInformation.getInstance().getLOGIN_ACCOUNT();
		// The VIP queue uses domain "4" and takes the server id from ApplicationPrefUtils.getSID,
		// while getOnlineChatInfo uses domain "3" and server "0".
		String domain = "4";
		String serverId = ApplicationPrefUtils.getSID(context);
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("url", "http://chat.example/");
		paramsMap.put("loginAccount", username);
		paramsMap.put("gameId", "11");
		paramsMap.put("serverId", serverId);
		paramsMap.put("domain", domain );
		return paramsMap;
	}

	/**
	 * Sends the same keys as the VIP builder, but with domain "3" and a fixed serverId of "0".
	 */
	private static Map<String, String> getOnlineChatInfo(Activity context) {
		String username = UserInformation.getInstance().getLOGIN_ACCOUNT();
		String domain = "3";
		String serverId = "0";
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("url", "http://chat.example/");
		paramsMap.put("loginAccount", username);
		paramsMap.put("gameId", "11");
		paramsMap.put("serverId", serverId);
		paramsMap.put("domain", domain );
		return paramsMap;
	}

	/**
	 * RECHARGE reuses the official title; CENTER, PERFECT, NFAQ, NCONTACT, CHAT, CHATVIP and
	 * CUSTOM leave title null, so callers must allow for that.
	 */
	public static String getViewTitle(Activity context, WebType type){
		String title = null;
		switch(type){
		case SUBMIT:
		case RESULTS:
		case FAQ:
		case CONTACT:
			title = context.getString(R.string.customerservice_title_text);
			break;
		case OFFICIAL:
			title = context.getString(R.string.official_title_text);
			break;
		case RETRIEVE:
			title = context.getString(R.string.retrievepsd_title_text);
			break;
		case RECHARGE:
			title = context.getString(R.string.official_title_text);
			break;
		}
		return title;
	}
	
	
	/**
	 * Sends only the fixed address and the current game code.
	 */
	private static Map<String, String> getOFFICIALMap() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("url","http://official.example/dg");
		String gamecode = UserInformation.getInstance().getGameCode();
		paramsMap.put("gameCode", gamecode);
		return paramsMap;
	}
	
	/** 完善资料 */
	private static Map<String, String> getPerfectInformation(Activity context) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The address is the shared CUSTOM_URL base joined to the page path, as in the other
		// self-service builders.
		paramsMap.put("url",Constant.CUSTOM_URL + Constant.PERFECT_INFO);
		paramsMap.put("origin", "sdk");
		String username = UserInformation.getInstance().getLOGIN_ACCOUNT();
		paramsMap.put("loginAccount", username);
		return paramsMap;
	}
	
	/**
	 * 自助客服
	 * 
	 * @param context
	 *            上下文
	 */
	private static Map<String, String> getCustomCenter(final Activity context) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("url",Constant.CUSTOM_URL + Constant.CUSTOM_CENTER);
		paramsMap.put("origin", "sdk");
		paramsMap.put("gameId", "11");
		String gamecode = UserInformation.getInstance().getGameCode();
		paramsMap.put("gameCode", gamecode);
		// The serverId key holds getServerCode here, not the getSID value that the VIP chat sends;
		// roleName is always sent empty.
		String serverCode = ApplicationPrefUtils.getServerCode(context);
		paramsMap.put("serverId", serverCode);
		paramsMap.put("roleName", "");
		String username = UserInformation.getInstance().getLOGIN_ACCOUNT();
		paramsMap.put("loginAccount", username);
		return paramsMap;
	}
	
	//FAQ
	private static Map<String, String> getFAQInfo() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("url",Constant.CUSTOM_URL + Constant.GAME_FAQ);
		paramsMap.put("origin", "sdk");
		paramsMap.put("gameId", "11");
	
		return paramsMap;
	}
	
	//contact us
	private static Map<String, String> getContactInfo() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("url",Constant.CUSTOM_URL + Constant.CONTACT_URL);
		paramsMap.put("origin", "sdk");
		return paramsMap;
		
	}
	
	//忘记密码
	private static Map<String, String> getRetrievePasswordInfo() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("url",Constant.CUSTOM_URL + Constant.FINDPWD_URL);
		paramsMap.put("origin", "sdk");
		// sessionFlag is always "0" for the retrieve-password page.
		paramsMap.put("sessionFlag", "0");
		return paramsMap;
	}
	
	
	/**
	 * includeName picks the customer-service section. The sign binds userKey, the optional userId
	 * and timeStamp, so all three must match the values sent.
	 */
	private static Map<String, String> getCSMap(String includeName) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String longpid = UserInformation.getInstance().getPtcode();
		// userKey is never sent itself; only its effect on sign is.
		String userKey = CommonUtil.getMd5Str(longpid);
		String userId = UserInformation.getInstance().getGameId();
		String language = CommonUtil.getSystemLanguage();
		String country = CommonUtil.getSystemCountry();
		String gameCode = UserInformation.getInstance().getGameCode();
		String timeStamp = CommonUtil.getTime();
		String devicePlate = CommonUtil.getDevicePlate();
		String userName = UserInformation.getInstance().getUserName();
		
		paramsMap.put("url", Constant.MPASSPORT_URL + Constant.CUSTOMER_URL);
		paramsMap.put("includeName", includeName);
		
		String sign = null;
		// With no game user id, sign = getMd5Str(userKey + timeStamp) and userId is left out of
		// the map. With an id, it goes between the two parts: userKey "k", userId "42", timeStamp
		// "t" hash "k42t", and userId "42" is sent.
		if(TextUtils.isEmpty(userId)){
			sign = CommonUtil.getMd5Str(userKey + timeStamp);
		}else{
			sign = CommonUtil.getMd5Str(userKey + userId + timeStamp);
			paramsMap.put("userId", userId);
		}
		
		paramsMap.put("language", language);
		paramsMap.put("country", country);
		paramsMap.put("gameCode", gameCode);
		paramsMap.put("sign", sign);
		// This is the same timestamp string that went into sign; reading the time again here would
		// break the match.
		paramsMap.put("timeStamp", timeStamp);
		paramsMap.put("devicePlate", devicePlate);
		paramsMap.put("userName", userName);
		return paramsMap;
	}
	
	/**
	 * 获取充值参数
	 * @param context
	 * @return
	 */
	private static Map<String, String> getRechargeMap(Activity context){
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Role data is read from the "UpgradeAppBillingCache" preferences; a missing key gives "",
		// which is then hashed and sent as it is.
		SharedPreferences sp = context.getSharedPreferences("UpgradeAppBillingCache",
				Context.MODE_PRIVATE);
		String gameCode = UserInformation.getInstance().getGameCode();
		String roleLevel = sp.getString("roleLevel", "");
		String serverId = sp.getString("serverId", "");
		String roleName = sp.getString("roleName", "");
		String roleId = sp.getString("roleId", "");
		String gameId = UserInformation.getInstance().getGameId();
		String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
		
		String timestamp = CommonUtil.getTime();
		
		// The key digest joins gameCode, serverId, gameId and timestamp in that order; for example
		// "g" + "s1" + "7" + "t" hashes "gs17t". Changing the order changes the key.
		String chargekey = gameCode + serverId
				+ gameId + timestamp;
		String key = CommonUtil.getMd5Str(chargekey);
		
		paramsMap.put("url","http://store.example/mobile/");
			// ThirdPaymentData bundles the role and account values with the timestamp and key; its
			// entries are copied into the map as strings.
			ThirdPaymentData data = new ThirdPaymentData(serverId, roleName, roleId, roleLevel, loginAccount, gameId, timestamp, key);
			Set<Entry<String,Object>> entryset = data.entrySet();
			
			Iterator<Entry<String, Object>> iterator = entryset.iterator();
			while(iterator.hasNext()){
				Entry<String, Object> entry = iterator.next();
				String param = entry.getKey();
				Object value = entry.getValue();
				// Null values are printed to standard output and not put, so their keys are
				// missing from the map rather than empty.
				if(value != null)
					paramsMap.put(param, value.toString());
				else
					System.out.println("value is null,so key="+param);
			}
		return paramsMap;
	}
}
