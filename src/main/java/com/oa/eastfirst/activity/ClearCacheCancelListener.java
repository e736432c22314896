/*
 * Cancel button of the clear-cache confirmation: it only closes the dialog.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	ClearCacheCancelListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
