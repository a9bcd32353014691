/*
 * Holds the game's three callbacks (login, logout and interaction) in one shared instance that is
 * created eagerly. Each setter overwrites the previous value, so the last registration wins. Each
 * getter returns null until its setter has run.
 */
package com.sylavik.sdk.api;

/**
 * 保存游戏注册的各个回调
 */
public class UjoyCallbackInstance {

	private static UjoyCallbackInstance instance = new UjoyCallbackInstance();

	/**
	 * AccountFormWindow.login calls this without a null check after a successful passport login,
	 * so it must be set before any login can complete.
	 */
	private UjoyCallback loginCallBack;
	private UjoyCallback logoutCallBack;
	private UjoyCallback interactionCallBack;

	public static UjoyCallbackInstance getInstance() {
		return instance;
	}

	public UjoyCallback getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(UjoyCallback loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public UjoyCallback getLogoutCallBack() {
		return logoutCallBack;
	}

	public void setLogoutCallBack(UjoyCallback logoutCallBack) {
		this.logoutCallBack = logoutCallBack;
	}

	public UjoyCallback getInteractionCallBack() {
		return interactionCallBack;
	}

	public void setInteractionCallBack(UjoyCallback interactionCallBack) {
		this.interactionCallBack = interactionCallBack;
	}
}
