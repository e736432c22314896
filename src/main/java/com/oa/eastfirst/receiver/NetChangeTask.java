package com.oa.eastfirst.receiver;

import android.content.Context;

import com.oa.eastfirst.account.login.ScreenAdManager;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

/**
 * Runs off the main thread after each network change, unlock or home-key broadcast: starts the
 * request for the full-screen ad info (ScreenAdManager.refreshScreenAd) with the network state.
 */
class NetChangeTask implements Runnable {
	final NetChangeOrUnlockReceiver receiver;

	NetChangeTask(NetChangeOrUnlockReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		Context context = AppUtil.getAppContext();
		ScreenAdManager.getInstance(context).refreshScreenAd(DeviceUtil.isNetworkAvailable(context));
	}
}
