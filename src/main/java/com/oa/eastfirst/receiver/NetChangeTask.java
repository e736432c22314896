package com.oa.eastfirst.receiver;

import android.content.Context;

import com.oa.eastfirst.account.login.ScreenAdManager;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

/**
 * Runs off the main thread after each network change, unlock or home-key broadcast: reads the
 * network state and has the main thread request the full-screen ad info with it
 * (ScreenAdManager.refreshScreenAd).
 */
class NetChangeTask implements Runnable {
	final NetChangeOrUnlockReceiver receiver;

	NetChangeTask(NetChangeOrUnlockReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		final Context context = AppUtil.getAppContext();
		// Read here, off the main thread, and handed over as a final value so the main thread does
		// not query the network itself.
		final boolean networkAvailable = DeviceUtil.isNetworkAvailable(context);
		// The request's callback binds to the looper of the thread that makes it, so the request
		// is made on the main thread.
		AppUtil.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				ScreenAdManager.getInstance(context).refreshScreenAd(networkAvailable);
			}
		});
	}
}
