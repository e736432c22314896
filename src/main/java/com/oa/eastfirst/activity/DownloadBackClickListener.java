/*
 * Treats a click on its view as the back key, calling the download activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class DownloadBackClickListener implements View.OnClickListener {
	
	final DownloadActivity owner;
	
	DownloadBackClickListener(DownloadActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}

}
