/*
 * Forwards a tap on the settings screen's logout button to SettingActivity.logout, which does the
 * work.
 */
package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Logout button.
 */
class ExitLoginClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ExitLoginClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logout();
	}
}
