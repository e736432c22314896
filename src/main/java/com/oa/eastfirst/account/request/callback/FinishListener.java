package com.oa.eastfirst.account.request.callback;

import java.nio.charset.Charset;

import android.os.Message;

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
		// A success without a body hands null to onResult rather than an empty string. The body is
		// decoded with the handler's charset.
		onResult(responseBody == null ? null : new String(responseBody, Charset.forName(getCharset())));
	}

	/**
	 * A failure without any answer (status 0: the server could not be reached) is also this
	 * listener's onFinish, which MessageCallback reports as "not connected".
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// With status 0, the failure is delivered before onFinish, so a listener sees onFailure
		// first.
		onFailure(error, responseBody == null ? null : new String(responseBody, Charset.forName(getCharset())));
		if (statusCode == 0) {
			onFinish();
		}
	}

	/**
	 * The client's own "finished" message, sent after every answer, is not passed on: onFinish is
	 * only the "no answer" case above.
	 */
	@Override
	protected void handleMessage(Message message) {
		if (message.what != FINISH_MESSAGE) {
			super.handleMessage(message);
		}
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
