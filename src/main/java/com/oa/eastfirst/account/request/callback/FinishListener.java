package com.oa.eastfirst.account.request.callback;

import java.nio.charset.Charset;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Listener of one HTTP request: turns the client's answer into the response text (onResult) or a
 * failure (onFailure). A finished job is reported as a success.
 */
public abstract class FinishListener extends AsyncHttpResponseHandler implements
		com.oa.eastfirst.account.request.listener.FinishListener {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onResult(responseBody == null ? null : new String(responseBody, Charset.forName(getCharset())));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(error, responseBody == null ? null : new String(responseBody, Charset.forName(getCharset())));
	}

	public abstract void onResult(String response);

	public abstract void onFailure(Throwable error, String content);

	public abstract void onResponse(String response);

	public abstract void onSuccess();

	@Override
	public void onFinished() {
		onSuccess();
	}
}
