/*
 * The single hook the game implements; the SDK passes results in as string key-value pairs.
 */
package com.sylavik.sdk.api;

import java.util.Map;

/**
 * 游戏注册的回调
 */
public interface UjoyCallback {
	void callback(Map<String, String> params);
}
