/*
 * Login kinds: account, guest identified by device id, and Facebook.
 */
package com.sylavik.sdk.data;

public enum UserType {
	NORMAL_TYPE, ANYNOMOUS_TYPE, FACEBOOK_TYPE
}
