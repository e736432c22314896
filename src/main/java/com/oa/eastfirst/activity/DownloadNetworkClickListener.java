/*
 * Chooses the download button's action from the network type and the helper's status, in order: no
 * network shows a toast, one case asks for confirmation, status 260 does nothing, and anything
 * else updates the text and toggles.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.Toast;

class DownloadNetworkClickListener implements View.OnClickListener {
	
	final DownloadActivity owner;
	
	DownloadNetworkClickListener(DownloadActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		int networkType = DownloadActivity.getNetworkType(owner);
		if (networkType == 0) {
			Toast.makeText(owner, "网络未连接，请检查网络后重试", Toast.LENGTH_SHORT).show();
		} else if (owner.downloadHelper.status == 256 && networkType == 2) {
			owner.confirmDialog.show();
		} else if (owner.downloadHelper.status == 260) {
			return;
		} else {
			owner.updateDownloadText();
			owner.toggleDownloadState();
		}
	}
}
