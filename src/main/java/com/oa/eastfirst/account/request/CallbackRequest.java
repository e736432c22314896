/*
 * A GET request whose listener is set with setCallback before execute; if it was never set,
 * execute sends with null.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.request.callback.FinishListener;

public class CallbackRequest extends UrlRequest {
	FinishListener callback;

	public CallbackRequest(Context context, String url) {
		super(context, url);
	}

	public void setCallback(FinishListener callback) {
		this.callback = callback;
	}

	public void execute() {
		this.send(callback);
	}

}
