/*
 * Dismisses a StandardDialog when its cancel text is clicked, then calls onCancel if a listener
 * was set.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class StandardCancelClickListener implements View.OnClickListener {
	private final StandardDialog dialog;

	StandardCancelClickListener(StandardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		if (this.dialog.listener != null)
			this.dialog.listener.onCancel();
	}
}
