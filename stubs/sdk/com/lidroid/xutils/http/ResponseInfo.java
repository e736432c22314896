/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves as a usable jar. Only its
 * file download is used by the app; HttpUtils does that download itself, over HttpURLConnection.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
