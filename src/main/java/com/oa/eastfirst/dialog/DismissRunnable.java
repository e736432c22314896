/*
 * When run, closes the popup that owns the listener; it is posted after the slide-out ends.
 */
package com.oa.eastfirst.dialog;

class DismissRunnable implements Runnable {
	final DateChoosePopup.DismissAnimationListener owner;

	DismissRunnable(DateChoosePopup.DismissAnimationListener parentListener) {
		this.owner = parentListener;
	}

	public void run() {
		this.owner.popup.dismiss();
	}
}
