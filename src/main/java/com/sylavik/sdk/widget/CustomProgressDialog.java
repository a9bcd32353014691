/*
 * Dialog in the MyDialog style whose only content is a ProgressBar built at construction;
 * dismissCPDialog just dismisses.
 */
package com.sylavik.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.sylavik.sdk.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(new ProgressBar(context));
	}

	public void dismissCPDialog() {
		dismiss();
	}
}
