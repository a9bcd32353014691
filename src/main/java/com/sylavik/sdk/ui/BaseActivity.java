/*
 * Template for the SDK activities. onCreate stores the game identifiers from resources, then runs
 * the four abstract steps in a fixed order: content view, view lookup, listeners, logic.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserInformation;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 客服签名在登录前就需要游戏信息
		UserInformation.getInstance().setGameCode(getString(R.string.GameCode));
		UserInformation.getInstance().setPtcode(getString(R.string.PTCODE));
		// The order matters: views must exist before they are looked up, and listeners must be
		// wired before the logic runs.
		setContentView();
		findViewById();
		setListener();
		processLogic();
	}

	protected abstract void setContentView();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();
}
