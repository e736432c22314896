/*
 * Asks the server whether an account name is already registered and maps the numeric stat onto
 * RegisterStatus: 0 becomes UNREGISTER and 1 becomes REGISTERED. Every other value goes to
 * sendErrorCode. The outcome reaches the caller through the AccountCallback given to
 * checkRegistered.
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
 * @ClassName: AccountRegisterCheck 
 * @Description: 手机号码是否注册
 */
public class AccountRegisterCheck {

	/**
	 * The two values handed to sendSuccess; an error stat yields neither.
	 */
	public enum RegisterStatus {
		UNREGISTER, REGISTERED
	}

	/**
	 * @Description: 检查该号码是否注册
	 * @param context
	 * @param account
	 * @param callback
	 */
	public void checkRegistered(Context context, String account,
			AccountCallback callback) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The account is sent under the key accountname, the same key RegisterRequest and
		// ResetPasswordRequest use.
		NameValuePair param = new BasicNameValuePair("accountname", account);
		params.add(param);

		String url = UserUrls.checkUserUrl;
		System.out.println("verifyphoneisregister_url=" + url);
		CommonParamRequest request = new CommonParamRequest(context, url,
				params);
		request.send(new RegisterCheckHandler(context, request, callback));
	}

	class RegisterCheckHandler extends JsonApiCallback {

		public RegisterCheckHandler(Context context,
				CommonParamRequest request, AccountCallback successCallback) {
			super(context, request, successCallback);
		}

		@Override
		public void onObjectResponse(JSONObject response) throws JSONException {

			// Unlike the login handlers, no msg field is read, so the response only needs stat.
			int stat = response.getInt("stat");
			if (stat == 0) {
				sendSuccess(RegisterStatus.UNREGISTER);
			} else if (stat == 1) {
				sendSuccess(RegisterStatus.REGISTERED);
			} else {
				// E.g. stat 2 or -1 lands here with the code alone.
				sendErrorCode(stat);
			}

		}

	}

}
