/*
 * Completes an AQuery request for a ResponseCallback. When repeating is set, it always sends one
 * more request for the same URL and parameters, which FollowUpCallback handles.
 */
package com.oa.eastfirst.util;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Map;

final class RetryAjaxCallback<K> extends AjaxCallback<K> {
	
	final AjaxHttpClient.ResponseCallback<K> callback;
	final boolean repeating;
	final boolean usePostParams;
	final AQuery query;
	final Class<K> responseType;
	private Map<String, ?> params;

	RetryAjaxCallback(final AjaxHttpClient.ResponseCallback<K> callback, final boolean repeating,
			final boolean usePostMethod, final AQuery query, final Class<K> responseType) {
		this.callback = callback;
		this.repeating = repeating;
		this.usePostParams = usePostMethod;
		this.query = query;
		this.responseType = responseType;
	}

	// AQuery keeps its own params private, so the ones handed to it are kept here too.
	@Override
	public AjaxCallback<K> params(Map<String, ?> params) {
		this.params = params;
		return super.params(params);
	}

	@Override
	public void callback(String url, K object, AjaxStatus status) {
		// The listener gets onFinish for this response and again for the follow-up, so a repeating
		// request can report success twice.
		super.callback(url, object, status);
		callback.onFinish(url);

		if (!repeating) {
			if (status.getCode() == 200 && object != null) {
				callback.onSuccess(object, url);
			} else {
				// Without repeating, any non-200 status or null data is reported as DATA_NULL with
				// no message.
				callback.onFailure(AjaxHttpClient.ErrorType.DATA_NULL, null, url);
			}
		} else {
			if (status.getCode() == 200 && object != null) {
				callback.onSuccess(object, url);
			}

			//request again
			FollowUpCallback cb2 = new FollowUpCallback(this);
			// The follow-up is sent whether or not the first response succeeded. GET appends the
			// saved params to the URL and POST passes them as a map; with no params, both send a
			// plain request.
			if (!usePostParams) {
				if (params != null) {
					String paramsStr = AjaxHttpClient.appendQuery(url, params);
					query.ajax(paramsStr, responseType, -1, cb2);
				} else {
					query.ajax(url, responseType, -1, cb2);
				}
			} else {
				if (params != null) {
					query.ajax(url, params, responseType, cb2);
				} else {
					query.ajax(url, responseType, -1, cb2);
				}
			}
		}
	}
}
