package com.oa.eastfirst.activity;

import android.widget.PopupWindow;

/**
 * The font size popup has closed: applies the size now saved and reports the choice once.
 */
class FontSizeDismissListener implements PopupWindow.OnDismissListener {
	final SettingActivity activity;

	FontSizeDismissListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Raised before applying, so the report is already due when the size is applied.
		activity.reportPending = true;
		activity.applyFontSize();
	}
}
