package com.oa.eastfirst.dialog.popup;

import android.app.Activity;
import android.app.Dialog;

import cn.com.melnefen.toutiao.R;

/**
 * Holds a pop-up dialog for an activity in the app's dialog style; a tap outside closes it.
 */
public class PopupDialog {

	private final Dialog dialog;

	public PopupDialog(Activity activity) {
		dialog = new Dialog(activity, R.style.WeslyDialog);
		dialog.setCanceledOnTouchOutside(true);
	}

	public Dialog getDialog() {
		return dialog;
	}
}
