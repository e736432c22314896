/*
 * Registers a phone account with an SMS code, nickname, sex and hashed password. On stat 0 it
 * saves a LoginInfo for the account with platform 1 through saveLoginInfo and then calls
 * onSuccess. Any other stat goes to sendErrorCode.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: RegisterRequest 
 * @Description: 注册请求
 */
public class RegisterRequest {
	
	/** 
	 * @Description: 用户手机注册
	 * @param context
	 * @param account
	 * @param smsCode
	 * @param sex
	 * @param nickname
	 * @param password
	 * @param callback 
	 */
	public void register(Context context, String account, String smsCode, int sex, String nickname, String password, AccountCallback callback) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param = new BasicNameValuePair("accountname", account);
		params.add(param);
		
		// Only the MD5 hex of the password is sent.
		param = new BasicNameValuePair("password", DeviceUtil.md5Hex(password));
		params.add(param);
		
		param = new BasicNameValuePair("nickname", nickname);
		params.add(param);
		
		// Sex is sent as a decimal string, e.g. 1 becomes "1".
		param = new BasicNameValuePair("sex", sex + "");
		params.add(param);
		
		param = new BasicNameValuePair("code", smsCode);
		params.add(param);
		
		String url = UserUrls.registerUrl;
		CommonParamRequest request = new CommonParamRequest(context, url, params);
		request.send(new RegisterResponseHandler(context, request, account, nickname, password, sex, callback));
	}
	
	/**
	 * Keeps only account, nickname and sex from the request for the LoginInfo saved after success.
	 */
	class RegisterResponseHandler extends JsonApiCallback {
		
		private String account;
		private String nickname;
		private int sex;

		public RegisterResponseHandler(Context context,
				CommonParamRequest request, String account, String nickname, String password, int sex,
				AccountCallback successCallback) {
			super(context, request, successCallback);
			this.account = account;
			this.nickname = nickname;
			this.sex = sex;
		}

		@Override
		public void onObjectResponse(JSONObject response) throws JSONException {
			int stat = response.getInt("stat");
			if (stat == 0) {
				// Platform 1 matches the platform AccountLoginRequest saves for password logins.
				LoginInfo loginInfo = new LoginInfo(account, "", nickname, "", sex, false);
				loginInfo.setPlatform(1);
				AccountManager.getInstance(context).saveLoginInfo(context, loginInfo, 1);
				onSuccess();
			} else {
				sendErrorCode(stat);
			}
			
		}
		
	}

}
