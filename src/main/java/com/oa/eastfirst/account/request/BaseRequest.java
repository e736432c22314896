/*
 * Holds a URL and a list of form parameters and sends them as an HTTP POST through
 * AsyncHttpHelper. The constructor copies the given pairs into a new list, or starts an empty one
 * on null, so subclasses can append without touching the caller's list. send rebuilds
 * RequestParams from that list on each call.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.http.AsyncHttpHelper;
import com.oa.eastfirst.account.request.callback.FinishListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BaseRequest {

	protected Context context;
	protected String url;
	protected List<NameValuePair> params;

	public BaseRequest(Context context, String url, List<NameValuePair> params) {
		this.url = url;
		this.context = context;
		this.params = new ArrayList<NameValuePair>();
		if (params != null)
			this.params.addAll(params);

	}

	public void send(FinishListener callback) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < this.params.size(); i++) {
			NameValuePair pair = this.params.get(i);
			params.put(pair.getName(), pair.getValue());
		}
		AsyncHttpHelper.post(context, url, params, callback);
	}
}
