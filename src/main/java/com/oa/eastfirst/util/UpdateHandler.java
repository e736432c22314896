/*
 * Handles download messages on the handler's looper. what 0 passes arg1 to updateProgress as a
 * percent of 100, what 1 shows the completion toast, and any other value is ignored.
 */
package com.oa.eastfirst.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final ApkUpdater updater;

	UpdateHandler(ApkUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			int current = msg.arg1;
			updater.updateProgress(current, 100);
			break;
		case 1:
			System.out.println("文件下载完成");
			Toast.makeText(updater.activity, "文件下载完成", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
