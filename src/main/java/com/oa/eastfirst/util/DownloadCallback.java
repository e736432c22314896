/*
 * Passes xUtils download events to an ApkUpdater: progress goes to the bar and the notification,
 * and success goes to installation. Both outcomes clear BaseApplication.isDownloading.
 */
package com.oa.eastfirst.util;

import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.oa.eastfirst.application.BaseApplication;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	final ApkUpdater updater;
	final ProgressBar progressBar;

	DownloadCallback(ApkUpdater updater,final ProgressBar progressBar) {
		this.updater = updater;
		this.progressBar = progressBar;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		System.out.println("");
		File apkFile = responseInfo.result;
		// The finished message is queued before install runs, so the completion toast does not
		// depend on the signature check.
		updater.sendProgressMessage(1, 100);
		updater.install(apkFile);
		EastNewsPrefs.saveBoolean(AppUtil.getAppContext(),"success_loaded",true);
		BaseApplication.isDownloading =false;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// Example: 512000 of 2048000 bytes gives 25. total must be nonzero, or the long division
		// throws.
		int percent = (int) (current * 100L / total);
		progressBar.setProgress(percent);
		updater.sendProgressMessage(0, percent);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		BaseApplication.isDownloading =false;
		System.out.println("");
		Toast.makeText(updater.activity, "", Toast.LENGTH_LONG).show();
		error.printStackTrace();
	}
}
