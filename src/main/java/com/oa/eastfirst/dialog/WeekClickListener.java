/*
 * Attached to the week radio; it passes the click to the popup's listener with code 2.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class WeekClickListener implements View.OnClickListener {
	final DateChoosePopup popup;

	WeekClickListener(DateChoosePopup date) {
		this.popup = date;
	}

	@Override
	public void onClick(View v) {
		popup.clickListener.onClick(v,2);
	}
}
