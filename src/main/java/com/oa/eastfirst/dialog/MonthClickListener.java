/*
 * Attached to the month radio; it passes the click to the popup's listener with code 3.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class MonthClickListener implements View.OnClickListener {
	final DateChoosePopup popup;

	MonthClickListener(DateChoosePopup date) {
		this.popup = date;
	}

	@Override
	public void onClick(View v) {
		popup.clickListener.onClick(v,3);
	}
}
