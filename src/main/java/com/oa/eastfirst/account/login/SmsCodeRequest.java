/*
 * Requests a value by GET, using a URL that buildEncodedParams builds from newUserUrl with the
 * current account and device blob. The handler passes the point string to sendSuccess when status
 * is true. Otherwise it throws JSONException, so a false status leaves onObjectResponse the same
 * way a malformed response would.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.PointUrls;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: SmsCodeRequest 
 * @Description: 获取验证码请求
 */
public class SmsCodeRequest {
	
	/** 
	 * @Description: 请求短信验证码消息
	 * @param context
	 * @param callback 
	 */
	public void requestSmsCode(Context context, AccountCallback callback) {
		String url = RequestParams.buildEncodedParams(PointUrls.newUserUrl);
		// Prints the base URL, not the encoded one actually requested.
		System.out.println("getsmscode_url="+PointUrls.newUserUrl);
		UrlRequest request = new UrlRequest(context, url);
		request.send(new SmsCodeResponseHandler(context, callback));
	}
	/** 
	 * @ClassName: SmsCodeResponseHandler 
	 * @Description: 短信验证码回调结果
	 */
	 class SmsCodeResponseHandler extends JsonParseCallback {

		/**
		 * @param context
		 * @param callback
		 */
		public SmsCodeResponseHandler(Context context,
				AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onObjectResponse(JSONObject response) throws JSONException {
			boolean status = response.getBoolean("status");
			if (status) {
				// point is read with getString, so a numeric value arrives as its string form.
				String point = response.getString("point");
				sendSuccess(point);
			} else {
				throw new JSONException("status false");
			}
		}
		
	}

}
