/*
 * Listener that only writes the raw response to the log and creates no message handler.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.util.Log;

public class LogCallback extends MessageCallback {

	public LogCallback(Context context) {
		super(context);
	}

	@Override
	public void onResponse(String response) {
		Log.e("tag", "xx123log====>" + response);
	}

}
