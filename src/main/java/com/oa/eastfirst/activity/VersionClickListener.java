package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Version row: checks for a new version of the app.
 */
class VersionClickListener implements View.OnClickListener {
	final SettingActivity activity;

	VersionClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.syncNotification();
	}
}
