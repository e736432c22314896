package com.oa.eastfirst.activity;

import android.content.Context;

import com.oa.eastfirst.account.login.RequestParams;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.NotifyCenter;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/**
 * Loads the column list off the main thread and caches it under its request url, as the start-up
 * config fetch does; then tells the callback, or broadcasts message 22 when there is none.
 */
public class ColumnsLoader {

	private final Context context;
	private final AccountCallback callback;

	public ColumnsLoader(Context context, AccountCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void load() {
		// The post blocks, so it runs on the shared executor rather than the caller's thread.
		ExecutorHolder.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				RequestParams.addDeviceParams(params);
				// A null response is treated like an empty body: nothing is cached and it counts
				// as a failure.
				HttpHelper.Response res = HttpHelper.post(MainUrls.columnsUrl, params);
				final String text = res == null ? null : res.readText();
				if (text != null) {
					// Saved only when text came back, so a failed fetch leaves the last cached
					// columns in place.
					EastNewsPrefs.saveString(context, MainUrls.columnsUrl, text);
				}
				// Both the callback and the event are delivered on the main thread.
				AppUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Without a callback, only success is announced (event 22); a failure is
						// silent.
						if (callback == null) {
							if (text != null) {
								NotifyCenter.getInstance().sendEvent(22);
							}
						} else if (text != null) {
							callback.OnSucess(text);
						} else {
							callback.onNotWorkError();
						}
					}
				});
			}
		});
	}
}
