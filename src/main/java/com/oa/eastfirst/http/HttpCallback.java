/*
 * Abstract callback with two hooks: onResult, which takes a JSON string, and onFinish, which takes
 * no arguments.
 */
package com.oa.eastfirst.http;

public abstract class HttpCallback {
	public abstract void onResult(String json);
	public abstract void onFinish();
}
