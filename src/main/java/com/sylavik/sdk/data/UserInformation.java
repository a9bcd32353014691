/*
 * Process-wide singleton for the signed-in user's session and game identifiers. BaseActivity sets
 * gameCode and ptcode whenever an activity is created, which can be before login.
 * AccountFormWindow.login fills the user fields from the passport response. The bind-email and
 * upgrade windows update single fields after the server accepts. Fields are plain and
 * unsynchronised, and nothing in this class resets them.
 */
package com.sylavik.sdk.data;

/**
 * 当前登录用户及游戏的信息
 */
public class UserInformation {

	private static UserInformation instance = new UserInformation();

	/**
	 * Starts false and becomes true only when a passport login succeeds.
	 */
	private boolean loginStatus;
	private UserType userType;
	private String LOGIN_ACCOUNT;
	private String userName;
	// 用户在passport中的id
	private String gameId;
	/**
	 * Set from the login response, and set again by BindEmailWindow after a successful bind.
	 */
	private String userEmail;
	/**
	 * Tells whether an account name is attached. UpgradeAccountWindow sets it true after an
	 * upgrade succeeds.
	 */
	private boolean bind;
	/**
	 * Facebook id from the login response. FBUtil.addBaseParams sends it with every
	 * Facebook-activity request.
	 */
	private String fbuserId;
	private String fbuserName;
	private String gameCode;
	private String ptcode;

	public static UserInformation getInstance() {
		return instance;
	}

	public boolean getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public String getLOGIN_ACCOUNT() {
		return LOGIN_ACCOUNT;
	}

	public void setLOGIN_ACCOUNT(String LOGIN_ACCOUNT) {
		this.LOGIN_ACCOUNT = LOGIN_ACCOUNT;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public String getFbuserId() {
		return fbuserId;
	}

	public void setFbuserId(String fbuserId) {
		this.fbuserId = fbuserId;
	}

	public String getFbuserName() {
		return fbuserName;
	}

	public void setFbuserName(String fbuserName) {
		this.fbuserName = fbuserName;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getPtcode() {
		return ptcode;
	}

	public void setPtcode(String ptcode) {
		this.ptcode = ptcode;
	}
}
