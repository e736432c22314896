/*
 * Dismisses a LoginTipDialog when its login button is clicked, then calls OnLogin if a listener
 * was set.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	private final LoginTipDialog dialog;
	
	LoginClickListener(LoginTipDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		if (this.dialog.listener != null)
			this.dialog.listener.OnLogin();
	}
}
