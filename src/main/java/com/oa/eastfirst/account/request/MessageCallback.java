/*
 * Base FinishListener that adapts raw HTTP callbacks to an AccountCallback. onResult and onFailure
 * both lead into the subclass's onResponse, with null standing for a failure. The send methods
 * wrap a result or error in a Message and post it to a CallbackMessageHandler, so their what codes
 * 0 to 6 must match the cases there. A failure also sets a flag that onFinish turns into a
 * network-error message.
 */
package com.oa.eastfirst.account.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.request.callback.FinishListener;

/**
 * 
 * 有参数 回调 的通用回调类。
 * 可调用this.sendXXX方法，通过handler把结果交给外部callback。使用this.sendXXX方法，必须要在主线程生成
 * 
 */

public abstract class MessageCallback extends FinishListener {
	protected Context context;
	protected Handler handler;
	protected AccountCallback callback;
	private boolean failed;

	/**
	 * This constructor leaves handler and callback null, so of the send methods only
	 * sendNotWorkError, which checks handler, can be called.
	 */
	public MessageCallback(Context context) {
		this.context = context;
	}

	@SuppressLint("HandlerLeak")
	public MessageCallback(Context context, AccountCallback callback) {
		this.context = context;
		this.callback = callback;
		// A null callback is replaced by the no-op DefaultCallback, so the handler never has to
		// check it.
		if (callback == null)
			this.callback = new DefaultCallback(context, null);
		handler = new CallbackMessageHandler(this);
	}

	@Override
	public void onResult(String response) {
		onResponse(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		failed = true;
		// A null response lets subclasses treat a failure like an empty reply, for example as
		// error -1.
		onResponse(null);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// A finish after a failure is reported as onNotWorkError, unless a subclass
		// overrides it, as CatalogLoader does.
		if (failed) {
			// Cleared so that one failure produces one network error if the listener is reused.
			failed = false;
			sendNotWorkError();
		}
	}

	@Override
	public void onSuccess() {
		Message msg = handler.obtainMessage();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	public void sendSuccess(Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void sendError() {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	public void sendErrorCode(int errorCode) {
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

	public void sendErrorMessage(String errorMessage) {
		Message msg = handler.obtainMessage();
		msg.what = 4;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

	public void sendErrorCodeMessage(int errorCode, String errorMessage) {
		Message msg = handler.obtainMessage();
		msg.what = 5;
		msg.arg1 = errorCode;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}

	/**
	 * A failed step of a longer job is passed on as a network error.
	 */
	@Override
	public void onFailed() {
		sendNotWorkError();
	}

	public void sendNotWorkError() {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 6;
			handler.sendMessage(msg);
		}

	}

}
