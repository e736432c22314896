/*
 * Stand-in for the Weibo SDK's authorization listener (com.sina.weibo.sdk.auth.WeiboAuthListener),
 * which no registry serves as a usable jar. Weibo is not rebuilt.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
