/*
 * Handles sign results on its creating thread: success refreshes the button and hides the layout
 * after 2000 ms; every message resets canSign.
 */
package com.oa.eastfirst.net;

import android.os.Handler;
import android.os.Message;

class SignHandler extends Handler {

	final SignInView owner;

	SignHandler(SignInView signInView) {
		super();
		owner = signInView;
	}
	@Override
	public void dispatchMessage(Message msg) {
		if (owner.signedMsg == msg.what) {
			owner.refreshSignState();
			new Handler().postDelayed(new HideSignRunnable(this), 2000);
		} 
		owner.resetCanSign();
	}
}
