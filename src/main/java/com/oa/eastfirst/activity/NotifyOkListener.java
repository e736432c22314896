/*
 * Dismisses the confirmation first, then has NotifyToggleClickListener.setNotifyEnabled save the
 * switch as off, drop notifications and the topic, report it and redraw.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms turning news push off.
 */
class NotifyOkListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	NotifyOkListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		NotifyToggleClickListener.setNotifyEnabled(activity, false);
	}
}
