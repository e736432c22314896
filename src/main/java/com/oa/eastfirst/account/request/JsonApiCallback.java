/*
 * Response listener for CommonParamRequest calls whose reply is a JSON object with a "stat" field.
 * An empty reply becomes error -1, and a parse failure or a missing stat becomes -2.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.net.ExecutorHolder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonApiCallback extends MessageCallback {

	CommonParamRequest request;

	public JsonApiCallback(Context context, CommonParamRequest req, AccountCallback callback) {
		super(context, callback);
		this.request = req;
	}

	@Override
	public void onResponse(String response) {

		if (TextUtils.isEmpty(response)) {
			this.sendErrorCode(-1);
		} else {
			Log.e("tag", "result===>" + response);
			parseJson(context, response);
		}

	}

	private void parseJson(Context context, String response) {
		try {
			JSONObject object = new JSONObject(response);
			int state = object.getInt("stat");
			// Hands off to TokenRetryTask, which resends through the same request with this
			// listener. A second 101 after that retry ends in retry's null response and error -1.
			if (state == 101) { // token过期
				ExecutorHolder.getInstance().execute(new TokenRetryTask(this));
				return;
			}
			onObjectResponse(object);
		} catch (Exception e) {
			e.printStackTrace();
			this.sendErrorCode(-2);
		}
	}

	public abstract void onObjectResponse(JSONObject response) throws JSONException;

}
