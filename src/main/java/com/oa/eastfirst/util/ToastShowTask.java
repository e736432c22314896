/*
 * Runnable that passes message to MToast.showToast with short duration; AppUtil.showToast runs it
 * on the main thread.
 */
package com.oa.eastfirst.util;

import android.widget.Toast;

import com.oa.eastfirst.ui.widget.MToast;

final class ToastShowTask implements Runnable {
	final String message;
	ToastShowTask(String msg) {
		message = msg;
	}
	@Override
	public void run() {
		MToast.showToast(AppUtil.getAppContext(), message, Toast.LENGTH_SHORT);
	}
}
