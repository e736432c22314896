package com.oa.eastfirst.receiver;

import android.content.Context;

import com.oa.eastfirst.util.NotifyHelper;

/**
 * Runs 20 seconds after a JPush notification arrived: checks the notification switch again, so a
 * notification shown late while the switch is off is taken down too.
 */
class MyReceiverTask implements Runnable {
	final MyReceiver receiver;
	final Context context;

	MyReceiverTask(MyReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		// Same check as on arrival, run again late to catch a notification that was shown after
		// the first check.
		NotifyHelper.onNotificationReceived(context);
	}
}
