/*
 * Callback that shows a toast for error code -1 and for the network error, and in the network case
 * first dismisses the dialog if there is one. Codes -1 and -2 return true; any other code returns
 * false.
 */
package com.oa.eastfirst.account.request;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.oa.eastfirst.ui.widget.MToast;

public class ToastErrorCallback extends DefaultCallback {
	public ToastErrorCallback(Context context, Dialog dialog) {
		super(context, dialog);
	}

	@Override
	public boolean onError(int errorCode) {
		// 弹出 显示网络不给力
		if (errorCode == -1) {
			MToast.showToast(context, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u826f", Toast.LENGTH_SHORT);
		} else if (errorCode == -2) {

		} else {
			return false;
		}
		return true;
	};

	@Override
	public boolean onNotWorkError() {
		if (dialog != null) {
			dialog.dismiss();
		}
		MToast.showToast(context, "\u7f51\u7edc\u672a\u8fde\u63a5", Toast.LENGTH_SHORT);
		return true;
	}

}
