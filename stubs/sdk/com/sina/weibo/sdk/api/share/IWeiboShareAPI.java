/*
 * Stand-in for the Weibo SDK's share API (com.sina.weibo.sdk.api), which no registry serves as a
 * usable jar. Weibo is not rebuilt: the stand-in answers as a device without Weibo installed would.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean sendRequest(Activity activity, BaseRequest request);
}
