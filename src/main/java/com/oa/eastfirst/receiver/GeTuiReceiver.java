/*
 * Handles push broadcasts by action code. For action 10001 it sends a feedback message for the
 * task and message IDs, then appends the decoded payload text to a shared static buffer.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GeTuiReceiver extends BroadcastReceiver {
	/**
	 * Grows for the life of the process, with one payload per line. Nothing here clears it.
	 */
	public static StringBuilder receivedPayloads = new StringBuilder();
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskId = bundle.getString("taskid");
			String messageId = bundle.getString("messageid");
			com.igexin.sdk.PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
			if (payload != null) {
				// Decoded with the platform default charset.
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				receivedPayloads.append(data);
				receivedPayloads.append("\n");
			}
			break;
		default:
			break;
		}
	}
}
