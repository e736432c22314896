/*
 * Stand-in for the Weibo SDK's web authorization (com.sina.weibo.sdk.auth.WeiboAuth), which no
 * registry serves as a usable jar. Weibo is not rebuilt: its sign-in page can't be reached from
 * here, so the stand-in answers as the SDK does when that page fails to load.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo authorization page could not be loaded"));
	}
}
