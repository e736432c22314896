/*
 * Sends a login request for a chosen account type and, when the server's stat is 0, turns each
 * entry of the returned data array into a LoginInfo keyed by usertype. Those entries are then
 * stored through AccountManager as one online AccountInfo. loginByType builds the form pairs and
 * hands a LoginByTypeResponseHandler to CommonParamRequest.send. The handler keeps the requested
 * type and the plain password so it can fill the usertype 1 entry and pick the platform. Any other
 * stat goes to sendErrorCodeMessage together with the server's msg text.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.DeviceUtil;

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
 * @ClassName: AccountLoginByTypeRequest
 * @Description: 账号登录请求
 */
public class AccountLoginByTypeRequest {

	/**
	 * @param context
	 * @param account 账号
	 * @param password 密码
	 * @param callback 回调函数
	 * @Description: 用户登录
	 */
	public void loginByType(Context context, String accid, String account,
							int type, String password, String code, AccountCallback callback) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param = new BasicNameValuePair("accid", accid);
		params.add(param);

		param = new BasicNameValuePair("loginname", account);
		params.add(param);

		// The type is sent as a decimal string, e.g. type 2 becomes "2".
		param = new BasicNameValuePair("usertype", type + "");
		params.add(param);

		// Only the MD5 hex of the password goes on the wire; the plain value travels to the
		// handler separately.
		param = new BasicNameValuePair("password", DeviceUtil.md5Hex(password));
		params.add(param);

		param = new BasicNameValuePair("code", code);
		params.add(param);

		String url = UserUrls.otherLoginUrl;
		System.out.println("loginurl=" + url);
		CommonParamRequest request = new CommonParamRequest(context, url,
				params);
		request.send(new LoginByTypeResponseHandler(context, request, type,
				password, callback));
	}

	class LoginByTypeResponseHandler extends JsonApiCallback {

		/**
		 * loginType is the type this request was made for and may become the saved platform;
		 * password is the plain text given to loginByType.
		 */
		int loginType;
		String password;

		public LoginByTypeResponseHandler(Context context,
										  CommonParamRequest request, int loginType, String password,
										  AccountCallback successCallback) {
			super(context, request, successCallback);
			this.loginType = loginType;
			this.password = password;
		}

		@Override
		public void onObjectResponse(JSONObject response) throws JSONException {
			int stat = response.getInt("stat");
			String msg = response.getString("msg");

			// After the loop this holds the accid of the last array entry, or stays empty when
			// data is an empty array.
			String accid = "";
			if (stat == 0) {
				Map<Integer, LoginInfo> loginInfos = new HashMap<Integer, LoginInfo>();
				JSONArray array = response.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.getJSONObject(i);
					accid = data.getString("accid");
					int usertype = data.getInt("usertype");
					String loginname = data.getString("loginname");
					String binddate = data.getString("binddate");
					String nickname = data.getString("nickname");
					int sex = data.getInt("sex");
					String email = data.getString("email");
					String figureurl = data.getString("figureurl");

					LoginInfo loginInfo = new LoginInfo(msg, loginname,
							nickname, "", false, sex, email, figureurl, "",
							accid, usertype, null, binddate, "");
					// Only the usertype 1 entry gets the password, and remember-password is always
					// false on this path.
					if (usertype == 1) {
						loginInfo.setPassword(password);
						loginInfo.setRemPwd(false);
					}

					// If two entries share a usertype, the later one replaces the earlier one in
					// the map.
					loginInfos.put(usertype, loginInfo);
				}

				AccountManager accountManager = AccountManager
						.getInstance(context);
				int platform = accountManager.getCurPlatform();
				LoginInfo curLoginInfo = accountManager
						.getCurrentLoginInfo(context);
				// The current platform is kept only when a current login exists and is bound;
				// otherwise the requested type wins, e.g. no current login and loginType 3 gives
				// platform 3.
				if (curLoginInfo == null || !curLoginInfo.isBinding()) {
					platform = loginType;
				}
				AccountInfo account = new AccountInfo(loginInfos, true,
						platform);
				account.setAccid(accid);
				account.setNeedAutoLogin(true);
				account.setOnLine(true);

				AccountManager.getInstance(context).saveAccount(context,
						account,
						8);
				// The caller hears of success only after the account has been saved.
				onSuccess();
			} else {
				sendErrorCodeMessage(stat, msg);
			}

		}

	}

}
