/*
 * Asks the server to unbind one account type and, when the server accepts, removes the matching
 * local login before telling the caller. requestAccountLogin posts accid, loginname and usertype
 * to UserUrls.otherUnbindingUrl. The nested callback keeps userType because it decides which local
 * login is deleted.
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
 * 客户端解绑帐号时请求服务器端
 * 
 */
public class AccountLoginRequester {
	public void requestAccountLogin(
			Context context,
			String accid,
			String loginName,
			int userType,
			AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accid", accid));
		params.add(new BasicNameValuePair("loginname", loginName));
		params.add(new BasicNameValuePair(
				"usertype", userType + ""));
		String unbindingUrl = UserUrls.otherUnbindingUrl;
		CommonParamRequest req = new CommonParamRequest(context,
				unbindingUrl, params);
		req.send(new AccountLoginCallback(context, req, userType,
				callback));
	}

	class AccountLoginCallback extends JsonApiCallback {

		/**
		 * Captured at request time, since the reply is read only for stat and msg.
		 */
		private int userType;

		public AccountLoginCallback(Context context,
				CommonParamRequest commonParamRequest, int userType,
				AccountCallback callback) {
			super(context, commonParamRequest, callback);
			this.userType = userType;
		}

		@Override
		public void onObjectResponse(JSONObject data) throws JSONException {
			int stat = data.getInt("stat");
			// msg is read before stat is checked, so a reply without "msg" throws JSONException
			// even when stat is 0.
			String msg = data.getString("msg");
			// Only stat 0 succeeds. removeLogin runs before onSuccess, so listeners already see
			// the local login gone. Any other stat is forwarded together with the server's msg.
			if (stat == 0) {
				// 删除本地的登录信息
				AccountManager.getInstance(context).removeLogin(context,
						userType);
				onSuccess();
			} else {
				sendErrorCodeMessage(stat, msg);
			}
		}
	}
}
