/*
 * Hands each alarm broadcast to AlarmCollectTask by posting it to the receiver's Handler, so it
 * runs after onReceive returns.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class AlarmReceiver extends BroadcastReceiver {
	private Handler handler = new Handler();

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.post(new AlarmCollectTask(this, context));
	}

}
