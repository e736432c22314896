package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms clearing the cache: web cache, image cache and read history.
 */
class ClearCacheConfirmListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	ClearCacheConfirmListener(SettingActivity activity, Dialog dialog) {
		// Kept so the confirmation can call back into the screen that opened it.
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the dialog is already gone if one of the clears fails.
		dialog.dismiss();
		activity.clearCache();
		activity.clearImageCache();
		activity.clearReadHistory();
	}
}
