/*
 * Collects the SDK's shared constants: base server URLs, endpoint paths appended to them,
 * preference and intent key names, and paths on external storage. Base URLs end with a slash and
 * paths have none at the start, so joining them is plain concatenation. WebViewActivity does this
 * with MPASSPORT_URL and DIRLOGIN. SENDER_ID is the only mutable value and stays null until
 * initBasicURL copies it from resources.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.sylavik.sdk.R;

public class Constant {


	/**
	 * Key names for stored flags; readers and writers must use the same strings.
	 */
	public static final String IS_FIRSTINSTALL = "first_install";
	
	public static final String ORIGIN_FIRSTINSTALL = "origin_first_install";
	
	public static final String AUTOLOGINFLAG = "autologin";

	/**
	 * 配置文件名称
	 */
	public static final String SETTINGS_FILE = "ujoy_setting_file";
	/**
	 * 记录注册用户的用户名和密码
	 */
	public static final String USERNAME = "username";
	/**
	 * Keys stored alongside USERNAME for saved credentials.
	 */
	public static final String USERTYPE = "usertype";
	public static final String PASSWORD = "password";
	/**
	 * 用于保存用户名密码
	 */
	public static final String REMEMBER_ACCOUNT = "remember_account";

	// 窗口类型
	public static final String INTENT_TYPE = "window_type";
	/**
	 *  窗口的view的类型
	 */
	public static final String WEB_TYPE = "webview_type";

	/**
	 * Ends in a slash so the path constants below can be appended directly.
	 */
	public static final String LOGINRELEASE_URL = "http://sdk-api.example/";
	
	// 活动BASE URL
	public static final String FACEBOOK_ACTIVITY_URL = "http://fb-apps.example/";
	// 活动URL
	public static final String AD_URL = "http://sdk-api.example/";
	// 活动URL
	public static final String ACTIVITY_URL = "http://sdk-api.example/";

	/**
	 * Read once when the class loads, so a later change in storage location is not reflected.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String ROOT_PATH = SDCARD_PATH + "/Android/data/sdkvendor";
	/**
	 * Ends in a slash, ready for a file name such as FRIEND_NAME_FILE.
	 */
	public static final String USER_DATA_PATH = ROOT_PATH + "/UserInfo/";
	public static final String FRIEND_NAME_FILE = "friend_name.txt";
	/**
	 * Null until initBasicURL runs; anything reading it earlier gets null.
	 */
	public static String SENDER_ID;
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * 30 * 1000 = 30000 milliseconds, thirty seconds.
	 */
	public static final long DELAY_TIME = 30 * 1000;
	
	// 域名
	public static final String MPASSPORT_URL = "http://passport.example/";
	// 域名
	public static final String CUSTOM_URL = "http://support.example/";
	// 域名
	public static final String PAYRELEASE_URL = "http://store.example/google_play/";
	
	// ======================================================================
	// BASE URL
	//=======================================================================
	// 上传token
	public static final String ADDTOKEN_URL = "add_token";
	// 绑定地址（升级）
	public static final String BIND_URL = "bind_email";
	// 客服
	public static final String CUSTOMER_URL = "toService.do";
	// 更換服務器
	public static final String ENTERSERVER_URL = "add_server";
	// 第三方登录
	public static final String FACEBOOK_URL = "facebook";
	// 変更密碼
	public static final String MODIFY_URL = "changePwd";
	// レジスタ
	public static final String REGISTER_URL = "register";
	// 充值
	public static final String ORDER_URL = "submit";
	public static final String GOODS_URL = "callback";
	public static final String CUSTOM_CENTER ="SupportOrder/create";
	/**
	 * Joined with MPASSPORT_URL to form the login redirect in WebViewActivity, which then adds its
	 * own ?.
	 */
	public static final String DIRLOGIN = "login/dirLogin";
	
	// ======================================================================

	public static final String REFERRER_URL = "installInfo";
	public static final String THIRDCHARHE_URL = "";
	public static final String THIRDPART_URL = "direct_login";
	
	public static final String LOGIN_URL = "login";
	public static final String SERVER_URL = "addToken.do";
	public static final String RETRIEVE_URL = "findPwd.do";
	public static final String UPGRADE_URL = "bind";
	public static final String CONTACT_URL = "Faq/contactus";
	public static final String FINDPWD_URL = "Account/findByEmail";
	public static final String GAME_FAQ = "Faq";
	public static final String PERFECT_INFO = "Account";
	public static final String SHARE_URL = "feed/default";
	/**
	 * Same path as SHARE_URL.
	 */
	public static final String OFFICIAL_URL = "feed/default";
	
	// 礼包列表
	public static final String FETCHFBGIFTLIST_URL = "fBGift/fetchFBGiftList.do";
	// 发券
	public static final String CREATEFBGIFTDONATE_URL = "fBGiftDonate/createFBGiftDonate.do";
	public static final String CREATEFBOPERATOR_URL = "fBOperator/createFBOperator.do";
	// 统计邀请数量
	public static final String COUNTINVITENUM_URL = "fBInvite/countInviteNum.do";
	// 兑换发送礼包
	public static final String GAINGETAWARDFINAL_URL = "fBGetAward/gainGetAwardFinal.do?";
	// 添加邀请Token
	public static final String ADDFBINVITE_URL = "fBInvite/addFBInvite.do";
	public static final String FETCHFBGETAWARDLIST_URL = "fBGetAward/fetchFBGetAwardList.do";
	
	// 获取订单号
	public static final String GETGETAWARDORDERID_URL = "fBGetAward/getGetAwardOrderId.do";
	
	public static final String GETACTIVITY_URL = "getActivity.do";
	public static final String MODIFYACTIVITY_URL = "modifyActivity.do";
	
	// 奖励级别
	public static final String AWARDLEVEL_ONE = "AwardlevelOne";
	public static final String AWARDLEVEL_TWO = "AwardlevelTwo";
	public static final String AWARDLEVEL_THREE = "AwardlevelThree";
	public static final String AWARDLEVEL_FOUR = "AwardlevelFour";
	public static final String AWARDLEVEL_FIVE = "AwardlevelFive";
	
	/**
	 * 初始化SENDER_ID
	 * 
	 * @param context
	 */
	public static void initBasicURL(Context context) {
		// Must run with any Context before SENDER_ID is read.
		SENDER_ID = context.getString(R.string.SENDER_ID);
	}

}
