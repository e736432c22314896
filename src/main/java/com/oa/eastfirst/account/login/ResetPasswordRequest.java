/*
 * Resets an account's password using an SMS code and sends the new password hashed as newpwd. On
 * stat 0 it saves a LoginInfo holding the account, the plain new password and platform 1 through
 * saveLoginInfo, then calls onSuccess. Any other stat goes to sendErrorCode.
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
 * @ClassName: ResetPasswordRequest 
 * @Description: 重置密码请求
 */
public class ResetPasswordRequest {

	/** 
	 * @Description: 重置密码
	 * @param context
	 * @param account 登录名
	 * @param password 密码
	 * @param smsCode 短信验证码
	 * @param callback 
	 */
	public void resetPassword(Context context, String account, String password, String smsCode, AccountCallback callback) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param = new BasicNameValuePair("accountname", account);
		params.add(param);
		
		// The key here is newpwd, not password, and only the MD5 hex is sent.
		param = new BasicNameValuePair("newpwd", DeviceUtil.md5Hex(password));
		params.add(param);
		
		param = new BasicNameValuePair("code", smsCode);
		params.add(param);
		
		String url = UserUrls.resetPwdUrl;
		CommonParamRequest request= new CommonParamRequest(context, url, params);
		request.send(new ResetPasswordResponseHandler(context, request, account, password, callback));
		
	}
	
	class ResetPasswordResponseHandler extends JsonApiCallback {
		
		/**
		 * The account and plain new password, kept until the server confirms so they can be stored
		 * afterwards.
		 */
		private String account;
		private String password;

		public ResetPasswordResponseHandler(Context context,
				CommonParamRequest request, String account, String password,
				AccountCallback successCallback) {
			super(context, request, successCallback);
			this.account = account;
			this.password = password;
		}

		@Override
		public void onObjectResponse(JSONObject response) throws JSONException {
			
			int stat = response.getInt("stat");
			if (stat == 0) {
				// Starts from an empty LoginInfo, so only the four values set below are filled on
				// this path.
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setAccount(account);
				loginInfo.setPassword(password);
				loginInfo.setPlatform(1);
				// Remember-password is switched off even though the new password is stored.
				loginInfo.setRemPwd(false);
				AccountManager.getInstance(context).saveLoginInfo(context, loginInfo, 5);
				onSuccess();
			} else {
				sendErrorCode(stat);
			}
			
		}
		
	}
}
