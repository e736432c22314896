/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the old single-package SDK),
 * which no registry serves as a usable jar. WeChat is not rebuilt: the stand-in answers as a
 * device without WeChat installed would.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * Ignores checkSignature, which WeChat's SDK uses to verify WeChat's app signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NoWeChatApi();
	}

	/** WeChat is not installed: nothing registers, no request is sent, no intent comes from it. */
	private static final class NoWeChatApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
