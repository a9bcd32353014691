/*
 * Dialog whose layout and extra window set-up come from a caller's ICustomDialog. showDialog
 * stores the callback, sets the layout, shows the dialog, then passes its window to the callback
 * so changes apply after showing. Key presses go to the callback first, and a true result consumes
 * them.
 */
package com.sylavik.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;

public class CustomDialog extends Dialog {

	private ICustomDialog mCustomDialog;

	public interface ICustomDialog {
		void showWindowDetail(Window window);

		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public void showDialog(int layoutResID, ICustomDialog customDialog) {
		mCustomDialog = customDialog;
		setContentView(layoutResID);
		show();
		customDialog.showWindowDetail(getWindow());
	}

	public void dismissDialog() {
		dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mCustomDialog != null && mCustomDialog.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
