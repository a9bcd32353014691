/*
 * Enumerates the four window kinds the SDK's entrance screen can be asked to open.
 */
package com.sylavik.sdk.api;

/**
 * 窗口类型，作为"window_type"传给EntranceActivity
 */
public enum IntentType {
	LOGIN_TYPE, USERCENTER_TYPE, UPGRADE_TYPE, BROWERS_TYPE
}
