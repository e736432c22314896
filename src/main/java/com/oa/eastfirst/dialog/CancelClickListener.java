/*
 * Dismisses a LoginTipDialog when its cancel button is clicked, then calls OnCancel if a listener
 * was set.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	private final LoginTipDialog dialog;
	
	CancelClickListener(LoginTipDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the listener already sees the dialog closed.
		this.dialog.dismiss();

		if (this.dialog.listener != null)
			this.dialog.listener.OnCancel();
	}
}
