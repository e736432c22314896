/*
 * Logs in with a third-party account and stores the result locally. requestThirdPartyLogin posts
 * login name, type, nickname, avatar URL and sex to UserUrls.otherOtherLoginUrl. On stat 0, the
 * callback builds a LoginInfo for each entry in the reply's "data" array and saves them as one
 * online AccountInfo through AccountManager. It then passes the "isregister" value to the caller
 * and requests a login bonus for the current login.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端第三方登录请求
 * 
 */
public class ThirdPartyLoginRequester {

	public void requestThirdPartyLogin(
			Context context,
			String loginName,
			int loginType,
			String nickName,
			String figureurl,
			int sex,
			String token,
			String expiraTime,
			AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginname", loginName));
		params.add(new BasicNameValuePair("usertype", loginType + ""));
		params.add(new BasicNameValuePair("nickname", nickName));
		params.add(new BasicNameValuePair("figureurl",
				figureurl));
		params.add(new BasicNameValuePair("sex", sex + ""));
		String otherLoginUrl = UserUrls.otherOtherLoginUrl;
		CommonParamRequest req = new CommonParamRequest(context,
				otherLoginUrl, params);
		req.send(new ThirdPartyLoginCallback(context, req, callback,
				loginType));
	}

	class ThirdPartyLoginCallback extends JsonApiCallback {

		/**
		 * The type the user logged in with, stored in the saved AccountInfo.
		 */
		private int accountType;

		public ThirdPartyLoginCallback(Context context,
				CommonParamRequest commonParamRequest,
				AccountCallback callback, int accountType) {
			super(context, commonParamRequest, callback);
			this.accountType = accountType;
		}

		@Override
		public void onObjectResponse(JSONObject data) throws JSONException {

			int stat = data.getInt("stat");
			String msg = data.getString("msg");
			String accid = "";
			// Read before stat is checked, so every reply must carry "isregister" or getInt throws
			// JSONException.
			int isRegister = data.getInt("isregister");
			if (stat == 0) {
				Map<Integer, LoginInfo> loginInfo = new HashMap<Integer, LoginInfo>();
				JSONArray array = data
						.getJSONArray("data");
				// Entries are keyed by usertype, so a repeated type overwrites the earlier one.
				// accid ends as the last entry's value and stays "" when the array is empty.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					accid = object.getString("accid");
					int userType = object
							.getInt("usertype");
					String loginName = object
							.getString("loginname");
					String date = object
							.getString("binddate");
					String nickName = object
							.getString("nickname");
					int sex = object
							.getInt("sex");
					String email = object
							.getString("email");
					String figureurl = object
							.getString("figureurl");
					// Fields the reply does not carry are filled with "", false or null.
					LoginInfo info = new LoginInfo(msg, loginName, nickName,
							"", false, sex, email, figureurl, "", accid,
							userType, null, date, "");
					loginInfo.put(userType, info);
				}
				AccountInfo accountInfo = new AccountInfo(loginInfo, true,
						accountType);
				accountInfo.setAccid(accid);
				accountInfo.setNeedAutoLogin(true);
				accountInfo.setOnLine(true);
				// 保存账号信息
				AccountManager.getInstance(context).saveAccount(context,
						accountInfo, 0);
				LoginInfo currentLoginInfo = AccountManager.getInstance(
						context).getCurrentLoginInfo(context);
				// The caller is notified before the bonus request starts.
				sendSuccess(isRegister);
				new LoginBonusRequest().requestLoginBonus(
						AppUtil.getAppContext(), currentLoginInfo);
			} else {
				sendErrorCodeMessage(stat, msg);
			}
		}
	}
}
