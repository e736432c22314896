package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Font size row: shows the font size popup.
 */
class FontSizeClickListener implements View.OnClickListener {
	final SettingActivity activity;

	FontSizeClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The chosen size is applied only when the popup closes (FontSizeDismissListener).
		activity.selectFontSize();
	}
}
