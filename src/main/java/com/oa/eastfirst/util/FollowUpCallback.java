/*
 * Handles the single follow-up request that RetryAjaxCallback sends, and reports it to the same
 * listener without requesting again.
 */
package com.oa.eastfirst.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class FollowUpCallback<K> extends AjaxCallback<K> {
	final RetryAjaxCallback parent;
	FollowUpCallback(RetryAjaxCallback parent) {
		this.parent = parent;
	}

	@Override
	public void callback(String url, K object, AjaxStatus status) {
		// onFinish fires first in every case. Status 200 with null data maps to DATA_NULL; any
		// other status maps to NETWORK_ERROR with the status message.
		parent.callback.onFinish(url);
		if (status.getCode() == 200) {
			if (object != null) {
				parent.callback.onSuccess(object, url);
			} else {
				parent.callback.onFailure(AjaxHttpClient.ErrorType.DATA_NULL, null, url);
			}
		} else {
			parent.callback.onFailure(AjaxHttpClient.ErrorType.NETWORK_ERROR, status.getMessage(), url);
		}
	}
}
