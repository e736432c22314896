/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves as a usable jar.
 * QQ is not rebuilt: the stand-in answers as a device without QQ installed would.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	/** The SDK's error code for "QQ is not installed". */
	private static final int ERROR_QQ_NOT_INSTALLED = -6;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Single sign-on needs the QQ app, which this device does not have. */
	public boolean isSupportSSOLogin(Activity activity) {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(notInstalled());
		return ERROR_QQ_NOT_INSTALLED;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(notInstalled());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(notInstalled());
	}

	/** No QQ activity was started, so there is no result of it to hand on. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		return false;
	}

	private static UiError notInstalled() {
		return new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null);
	}
}
