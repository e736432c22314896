/*
 * Dismissing the dialog is the whole action, so the saved push switch, the notifications and the
 * push topic stay as they were.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Keeps news push on: closes the confirmation.
 */
class NotifyCancelListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	NotifyCancelListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
