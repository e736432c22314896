/*
 * Sends HTTP requests through AQuery and reports the results to a ResponseCallback. request wraps
 * that callback in a RetryAjaxCallback, together with the AQuery instance, the target class and
 * the method flag, before starting the call.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import com.androidquery.AQuery;

import java.net.URLEncoder;
import java.util.Map;

public class AjaxHttpClient {
	
	/**
	 * A GET with params goes through appendQuery, and a POST hands the map to AQuery's params
	 * overload. With no params, either method fetches the bare url with the same -1 argument.
	 * onStart gets the bare url and is called only after the request is issued.
	 */
	public static synchronized <K> void request(Context context, final String url,
			Map<String, ?> params, final Class<K> clazz, boolean repeating,
			final ResponseCallback<K> callback, boolean usePostMethod) {
		AQuery aq2 = new AQuery(context.getApplicationContext());
		RetryAjaxCallback cb = new RetryAjaxCallback(callback, repeating,
				usePostMethod, aq2, clazz);
		if (!usePostMethod) {
			if (params != null) {
				String paramsStr = appendQuery(url, params);
				aq2.ajax(paramsStr, clazz, -1, cb);
			} else {
				aq2.ajax(url, clazz, -1, cb);
			}
		} else {
			if (params != null) {
				aq2.ajax(url, params, clazz, cb);
			} else {
				aq2.ajax(url, clazz, -1, cb);
			}
		}

		callback.onStart(url);
	}
	
	/**
	 * Only values are URL-encoded; keys go in as they are, and a null value gives an empty one.
	 * Pairs follow the map's key order, and the first always starts with '?', so url should carry
	 * no query yet. Example: {id=3, q=a b} gives url?id=3&q=a+b. A null or empty map returns url
	 * unchanged.
	 */
	public static String appendQuery(String url, Map<String, ?> params) {
		if (params != null && params.size() != 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(url);
			int i = 0;
			Object[] keys = params.keySet().toArray();
			int size = keys.length;

			for (; i < size; i++) {
				Object key = keys[i];
				Object value = params.get(key);
				if (i == 0) {
					sb.append("?" + key + "=" + (value == null ? "" : URLEncoder.encode(value.toString())));
				} else {
					sb.append("&" + key + "=" + (value == null ? "" : URLEncoder.encode(value.toString())));
				}
			}

			return sb.toString();
		} else {
			return url;
		}
	}
	
	public interface ResponseCallback<T> {
		void onStart(String url);

		void onSuccess(T t, String url);

		void onFailure(ErrorType errType, String message, String url);

		void onFinish(String url);
	}

	public static enum ErrorType {
		NETWORK_ERROR, DATA_NULL, NO_NETWORK;
		private ErrorType() {
		}
	}
}
