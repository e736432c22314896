/*
 * Asks the server about a login name and account type, and reports the outcome through the given
 * AccountCallback. checkAccount posts loginname and usertype to UserUrls.otherGetUidUrl through a
 * CommonParamRequest. The nested callback then reads the "stat" field of the JSON reply to choose
 * between the success path and the error path.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户服务端验证登陆
 * 
 */
public class AccountCheckRequester {
	public void checkAccount(
			Context context,
			String loginName,
			int userType,
			AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginname", loginName));
		// The type is sent as decimal text, so 2 becomes "2".
		params.add(new BasicNameValuePair("usertype", userType + ""));
		String checkUserUrl = UserUrls.otherGetUidUrl;
		CommonParamRequest req = new CommonParamRequest(context,
				checkUserUrl, params);
		req.send(new AccountCheckCallback(context, req, callback));
	}

	class AccountCheckCallback extends JsonApiCallback {

		public AccountCheckCallback(Context context,
				CommonParamRequest commonParamRequest,
				AccountCallback callback) {
			super(context, commonParamRequest, callback);
		}

		@Override
		public void onObjectResponse(JSONObject data) throws JSONException {
			int stat = data.getInt("stat");
			// Both 0 and 1 count as success, and the raw stat is passed on so the caller can tell
			// them apart. Any other value, such as 3, goes to sendErrorCode.
			if (stat == 1 || stat == 0) {
				sendSuccess(stat);
			} else {
				sendErrorCode(stat);
			}
		}
	}
}
