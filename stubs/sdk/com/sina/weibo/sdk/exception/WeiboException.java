/*
 * Stand-in for the Weibo SDK's exception (com.sina.weibo.sdk.exception.WeiboException), which no
 * registry serves as a usable jar. Weibo is not rebuilt.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
