/*
 * Sends a GET to the URL with appVer and AndroidId appended, joined with "?" or "&" depending on
 * whether the URL already contains a query.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.http.AsyncHttpHelper;
import com.oa.eastfirst.account.request.callback.FinishListener;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.VersionUtil;

public class UrlRequest {
	protected Context context;
	protected String url;

	public UrlRequest(Context context, String url) {
		this.url = url;
		this.context = context;
	}

	public void send(FinishListener callback) {

		String params = "appVer=" + VersionUtil.getAppVersion(context)
				+ "&AndroidId=" + DeviceUtil.getAndroidId(context);

		String divide = "";
		if (!url.contains("?")) {
			divide = "?" + params;
		} else {
			divide = "&" + params;
		}
		// The field itself is changed, so each further send on the same object appends the
		// parameters again.
		url += divide;

		AsyncHttpHelper.get(context, url, null, callback);

	}
}
