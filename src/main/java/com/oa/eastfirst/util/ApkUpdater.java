/*
 * Downloads an update package and shows its progress in one notification. Once the file's package
 * name and signatures match the installed app, it launches the system installer. startDownload is
 * the entry point: it builds the notification that updateProgress and showInstallNotification
 * reuse later. Progress flows from DownloadCallback through sendProgressMessage to UpdateHandler,
 * which calls updateProgress. Every notice uses id 0, so each one replaces the one before.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import cn.com.melnefen.toutiao.R;

import com.lidroid.xutils.HttpUtils;
import com.oa.eastfirst.application.BaseApplication;

import java.io.File;
import java.util.Arrays;

/**
 * Apk的更新类
 */
public class ApkUpdater {

	private String serviceName;
	private String appName;
	Activity activity;

	private File apkFile;
	private NotificationManager notificationManager = null;
	int retryCount = 3;
	private Notification notification;// 提示消息的对象

	int downloadState = 0;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this updater.
	 */
	Handler handler = new UpdateHandler(this);

	public ApkUpdater(Activity act, String name) {
		this.activity = act;
		this.serviceName = name;
	}

	public void startDownload(String url, ProgressBar progressBar, String appName) {
		this.appName = appName;
		// This must run before download, because the download callbacks dereference notification
		// and notificationManager.
		initNotification();
		download(url, progressBar);
	}

	protected void updateProgress(int current, int total) {
		// Example: package "com.a.app" with appName "News" gives "app_News". The percent label has
		// no dot, so it comes back whole, e.g. "45%".
		final String text = extractFileName(activity.getPackageName()) + "_" + appName;
		notification.contentView.setTextViewText(R.id.content_view_text1, text);
		notification.contentView.setTextViewText(R.id.content_view_text2, extractFileName(current + "%"));
		notification.contentView.setProgressBar(R.id.content_view_progress, 100, current, false);
		notificationManager.notify(0, notification);
		System.out.println(current + "------" + total);
	}

	private String extractFileName(String path) {
		// Returns the text after the last dot. When there is no dot, lastIndexOf gives -1, the
		// start becomes 0, and the whole string is returned.
		return path.substring(path.lastIndexOf(".") + 1);
	}

    protected void download(String apkUrl, final ProgressBar progressBar) {
		// When external storage is not mounted, no request starts and isDownloading keeps its old
		// value.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "eastnews.apk";
			HttpUtils http = new HttpUtils();
			// Set before the request starts; DownloadCallback sets it back to false on success or
			// failure.
			BaseApplication.isDownloading = true;
			http.configRequestThreadPoolSize(3);
			http.download(apkUrl, apkFilePath, new DownloadCallback(this,progressBar));
		}
	}
	/**
	 * Send a message to handler
	 * @param id message type (0 progress, 1 finished)
	 * @param bytesRead progress percentage
	 */
	final void sendProgressMessage(int id, int bytesRead) {
		Message msg = new Message();
		msg.what = id;
		msg.arg1 = bytesRead;
		handler.sendMessage(msg);
	}


	/**
	 * 显示安装提示
	 */
	private void showInstallNotification(File apkFile) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// After this, tapping the notification opens the installer for the file, and
		// FLAG_AUTO_CANCEL from initNotification then removes the notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity,0,intent,0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(0,notification);
	}

	final void install(File file) {
		this.apkFile = file;

		// A file whose package name or signatures differ from the installed app is deleted, and no
		// install is offered.
		if (!isSignedLikeInstalledApp(file)) {
			file.delete();
			return;
		}

		showInstallNotification(file);

		// 安装新版本
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

		activity.startActivityForResult(intent, 0);
	}

	private boolean isSignedLikeInstalledApp(File file) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an unreadable archive, one with no signatures, or one for another package
			// before any signatures are compared.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order. If the installed package
			// is not found, the catch returns false.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void initNotification() {
		notificationManager = (NotificationManager) activity.getSystemService(serviceName);
		notification = new NotificationCompat.Builder(activity).getNotification();
		notification.tickerText = "";
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(activity.getPackageName(), R.layout.content_view);
		// Posts the empty progress notification at once under id 0, the id that every later update
		// reuses.
		notificationManager.notify(0, notification);
	}
}
