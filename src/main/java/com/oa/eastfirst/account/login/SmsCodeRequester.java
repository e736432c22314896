/*
 * Asks the server to send an SMS verification code to a mobile number. requestSmsCode posts mobile
 * and type to UserUrls.makeCodeUrl through a BaseRequest. The nested callback turns the boolean
 * "status" of the JSON reply into either onSuccess or sendErrorCode with the server's
 * "error_code".
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端向服务器端请求下发验证码
 * 
 */
public class SmsCodeRequester {
	/**
	 * 
	 * @param context
	 * @param mobile
	 *            手机号码
	 * @param type
	 * @param callback
	 */
	public void requestSmsCode(Context context, String mobile, String type,
			AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("type", type));
		String getSmsCodeUrl = UserUrls.makeCodeUrl;
		// Prints the target URL to standard output on every call.
		System.out.println("getsmscode_url=" + getSmsCodeUrl);
		BaseRequest req = new BaseRequest(context, getSmsCodeUrl, params);
		req.send(new SmsCodeCallback(context, callback));
	}

	class SmsCodeCallback extends JsonParseCallback {

		public SmsCodeCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onObjectResponse(JSONObject data) throws JSONException {
			// getBoolean throws JSONException when "status" is missing, so every reply must carry
			// it.
			boolean isSuccess = data.getBoolean("status");
			if (isSuccess) {
				onSuccess();
			} else {
				// error_code is read only on failure, so a successful reply need not include it. A
				// failing reply without it throws JSONException.
				int errorCode = data
						.getInt("error_code");
				sendErrorCode(errorCode);
			}
		}
	}
}
