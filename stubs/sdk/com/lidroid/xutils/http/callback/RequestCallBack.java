/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves as a usable jar. Only its
 * file download is used by the app; HttpUtils does that download itself, over HttpURLConnection.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/**
	 * Unlike xUtils, there is no onStart or onCancelled to override.
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
