/*
 * A no-op AccountCallback that MessageCallback substitutes when it is given no callback; every
 * method does nothing and returns false. Subclasses such as ToastErrorCallback override single
 * methods and use the stored context and dialog, either of which may be null.
 */
package com.oa.eastfirst.account.request;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account.request.callback.AccountCallback;

public class DefaultCallback implements AccountCallback {

	protected Context context;
	Dialog dialog;

	@SuppressLint("HandlerLeak")
	public DefaultCallback(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public boolean onError(int errorCode) {
		// 可弹出 显示网络不给力
		return false;
	}

	@Override
	public boolean onError(int errCode, String msg) {
		return false;
	}

	@Override
	public boolean onError(String errorMessage) {
		return false;
	}

	@Override
	public boolean OnSucess() {
		return false;
	}

	@Override
	public boolean OnSucess(Object obj) {
		return false;
	}

	@Override
	public boolean onNotWorkError() {
		return false;
	}

	@Override
	public boolean onError() {
		return false;
	}
}
