/*
 * Closes its dialog first, then calls the activity's toggleDownloadState, so the download state
 * changes only after the dialog is gone.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

class DownloadDismissRetryListener implements View.OnClickListener {
	
	final DownloadActivity owner;
	final Dialog dialog;
	
	DownloadDismissRetryListener(DownloadActivity activity, Dialog dialog) {
		this.owner = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.toggleDownloadState();
	}

}
