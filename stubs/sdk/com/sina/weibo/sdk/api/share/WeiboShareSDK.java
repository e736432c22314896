/*
 * Stand-in for the Weibo SDK's share API (com.sina.weibo.sdk.api), which no registry serves as a
 * usable jar. Weibo is not rebuilt: the stand-in answers as a device without Weibo installed would.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public final class WeiboShareSDK {

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new NoWeiboApi();
	}

	/** Weibo is not installed: the app does not register and no request reaches it. */
	private static final class NoWeiboApi implements IWeiboShareAPI {

		@Override
		public boolean registerApp() {
			return false;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request) {
			return false;
		}
	}
}
