/*
 * Shows the service agreement under a title bar. The back button is its only listener and pops the
 * entrance activity's window stack.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;

/**
 * 服务协议窗口
 */
public class ServiceTipsWindow extends FrameLayout implements View.OnClickListener {
	private Activity mActivity;

	public ServiceTipsWindow(Activity activity) {
		super(activity);
		inflate(activity, R.layout.ujoy_window_service_tips, this);
		mActivity = activity;
		((TextView) findViewById(R.id.title_text)).setText(R.string.agreement_title_text);
		View titleLeft = findViewById(R.id.title_left);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
	}

	/**
	 * Any click means going back, because the back button is the only view this listener is
	 * attached to.
	 */
	@Override
	public void onClick(View v) {
		((EntranceActivity) mActivity).windowStackOperation();
	}
}
