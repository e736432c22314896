/*
 * Checks a user-entered SMS code with the server. verifySmsCode posts mobile, type and code to
 * UserUrls.checkCodeUrl. A true "status" in the JSON reply calls onSuccess; otherwise the integer
 * "error_code" goes to sendErrorCode.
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
 * 校验服务器端下发的验证码
 * 
 */
public class SmsCodeVerifier {

	/**
	 * 
	 * @param context
	 * @param mobile
	 *            手机号码
	 * @param type
	 * @param smsCode
	 *            输入的验证码
	 * @param callback
	 */
	public void verifySmsCode(
			Context context,
			String mobile,
			String type,
			String smsCode,
			AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("type", type));
		// The code is sent exactly as passed in, with no trimming or format check here.
		params.add(new BasicNameValuePair("code", smsCode));
		String checkSmsUrl = UserUrls.checkCodeUrl;
		BaseRequest req = new BaseRequest(context, checkSmsUrl, params);
		req.send(new SmsCodeVerifyCallback(context, callback));
	}

	class SmsCodeVerifyCallback extends JsonParseCallback {

		public SmsCodeVerifyCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onObjectResponse(JSONObject data) throws JSONException {
			// getBoolean throws JSONException when "status" is absent, so a reply without it
			// reaches neither branch.
			boolean isSuccess = data.getBoolean("status");
			if (isSuccess) {
				onSuccess();
			} else {
				// Read only when status is false. A failing reply that lacks error_code throws
				// JSONException instead of reporting a code.
				int errorCode = data.getInt("error_code");
				sendErrorCode(errorCode);
			}
		}
	}
}
