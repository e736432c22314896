/*
 * Closes the dialog it was built with when its view is clicked and leaves the download state as it
 * is, unlike DownloadDismissRetryListener.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

class DownloadDialogDismissListener implements View.OnClickListener {
	
	final DownloadActivity owner;
	final Dialog dialog;
	
	DownloadDialogDismissListener(DownloadActivity activity, Dialog dialog) {
		this.owner = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
