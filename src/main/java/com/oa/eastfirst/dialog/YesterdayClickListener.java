/*
 * Attached to the yesterday radio; it passes the click to the popup's listener with code 1.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class YesterdayClickListener implements View.OnClickListener {
	final DateChoosePopup popup;

	YesterdayClickListener(DateChoosePopup date) {
		this.popup = date;
	}

	@Override
	public void onClick(View v) {
		popup.clickListener.onClick(v,1);
	}
}
