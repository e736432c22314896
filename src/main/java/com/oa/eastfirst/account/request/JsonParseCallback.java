/*
 * Response listener that uses the first character of the reply to choose between parsing a JSON
 * object and a JSON array, then passes the result to the matching handler. An empty reply reports
 * error -1; a parse failure or any exception from a handler reports -2.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.request.callback.AccountCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 解析默认callback，回调自动处理了错误和解析json 对于需要处理其他错误状态码，全部交给给外部
 * 
 */
public abstract class JsonParseCallback extends MessageCallback {

	public JsonParseCallback(Context context, AccountCallback callback) {
		super(context, callback);
	}

	@Override
	public void onResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			this.sendErrorCode(-1);
		} else {
			parseResponse(context, response);
		}
	}

	private void parseResponse(Context context, String response) {
		try {
			// Only a leading "{" picks the object path; leading whitespace or any other start is
			// parsed as an array.
			if (response.startsWith("{")) {
				JSONObject object = new JSONObject(response);
				onObjectResponse(object);
			} else {
				JSONArray array = new JSONArray(response);
				onArrayResponse(array);

			}

		} catch (Exception e) {
			e.printStackTrace();
			this.sendErrorCode(-2);
		}
	}

	public void onArrayResponse(JSONArray array) throws JSONException {
	}

	public abstract void onObjectResponse(JSONObject object) throws JSONException;
}
