/*
 * Runnable that shows message as a short toast through MToast.makeText(...).show();
 * AppUtil.showShortToast runs it on the main thread.
 */
package com.oa.eastfirst.util;

import android.widget.Toast;

import com.oa.eastfirst.ui.widget.MToast;

final class ToastMakeTask implements Runnable {
	final String message;
	ToastMakeTask(String msg) {
		message = msg;
	}
	@Override
	public void run() {
		MToast.makeText(AppUtil.getAppContext(), message, Toast.LENGTH_SHORT).show();
	}
}
