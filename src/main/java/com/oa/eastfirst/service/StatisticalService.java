/*
 * reportTask runs on a Handler made in onCreate, which is the main thread for a service. Each run
 * sends one online report and then reposts itself from the stored interval. Every start replaces
 * any pending run with an immediate one.
 */
package com.oa.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.util.EastNewsPrefs;

/**
 * Started by AppStartup: reports the app as online to the statistics server, again every
 * "post_online_time" minutes (the interval the remote config gives) while it runs.
 */
public class StatisticalService extends Service {

	private Handler handler;

	private final Runnable reportTask = new Runnable() {
		@Override
		public void run() {
			StatReporter.sendPost(MainUrls.appOnlineUrl, new RequestParams("param",
					com.oa.eastfirst.account.login.RequestParams.buildClientInfo()));
			// An unset, zero or negative value ends the cycle after this report; for example, 5
			// gives 5 * 60000L = 300000 ms until the next one.
			int minutes = EastNewsPrefs.getInt(getApplicationContext(), "post_online_time", 0);
			if (minutes > 0) {
				handler.postDelayed(this, minutes * 60000L);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending run first stops repeated starts from running two report chains side
		// by side.
		handler.removeCallbacks(reportTask);
		handler.post(reportTask);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// This drops the queued report so nothing is posted after the service is gone.
		handler.removeCallbacks(reportTask);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
