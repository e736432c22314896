/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves as a usable jar. Only its
 * file download is used by the app; HttpUtils does that download itself, over HttpURLConnection.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(String message) {
		super(message);
	}
}
