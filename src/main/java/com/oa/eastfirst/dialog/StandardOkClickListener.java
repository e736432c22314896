/*
 * Dismisses a StandardDialog when its confirm text is clicked, then calls onConfirm if a listener
 * was set.
 */
package com.oa.eastfirst.dialog;

import android.view.View;

class StandardOkClickListener implements View.OnClickListener {
	private final StandardDialog dialog;

	StandardOkClickListener(StandardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		if (this.dialog.listener != null)
			this.dialog.listener.onConfirm();
	}
}
