/*
 * Hides the owning SignInView's sign layout, reached through its SignHandler.
 */
package com.oa.eastfirst.net;

import android.view.View;

class HideSignRunnable implements Runnable {
	final SignHandler owner;

	HideSignRunnable(SignHandler signHandler) {
		owner = signHandler;
	}

	public void run() {
		owner.owner.signLayout.setVisibility(View.GONE);
	}
}
