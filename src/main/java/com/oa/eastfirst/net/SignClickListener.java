/*
 * Handles taps on the sign button; taps are ignored while a sign-in is in progress, otherwise the
 * click is logged, isSigning set, the request thread started and the button animated.
 */
package com.oa.eastfirst.net;

import android.util.Log;
import android.view.View;

import com.oa.eastfirst.util.helper.ButtonClickLogger;

class SignClickListener implements View.OnClickListener {
	final SignInView owner;

	SignClickListener(SignInView signInView) {
		owner = signInView;
	}

	public void onClick(View v) {
		Log.e("devtag", "isSigning=" + owner.isSigning);
		if (!owner.isSigning) {
			ButtonClickLogger.logButtonClick("42", null);
			owner.isSigning = true;
			owner.startSignRequest();
			owner.playBackAnimation();
		}
	}
}
