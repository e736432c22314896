package com.oa.eastfirst.receiver;

import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.service.StatisticalService;

/**
 * Runs when the alarm fires: starts the statistics service again, which reports the app online.
 */
class AlarmCollectTask implements Runnable {
	final AlarmReceiver receiver;
	final Context context;

	AlarmCollectTask(AlarmReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		// If the service already runs, this only calls onStartCommand again, which restarts its
		// report loop with an immediate report.
		context.startService(new Intent(context, StatisticalService.class));
	}
}
