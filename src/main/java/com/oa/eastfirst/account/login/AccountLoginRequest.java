/*
 * Logs in with a login name and password. On a zero stat it builds a LoginInfo per data entry
 * keyed by usertype, reports success, saves an online AccountInfo with platform 1, and then
 * requests a login bonus for whatever login AccountManager now reports as current. When the
 * usertype 1 entry reports a login count of exactly 1, the accid is also passed to AccidSubmitter.
 * The handler carries the plain password and the remember flag into that usertype 1 entry.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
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
 * @ClassName: AccountLoginRequest
 * @Description: 账号登录请求
 */
public class AccountLoginRequest {

	/**
	 * @param context
	 * @param account 账号
	 * @param password 密码
	 * @param isRemPwd 是否记住密码
	 * @param callback 回调函数
	 * @Description: 用户登录
	 */
	public void login(Context context, String account, String password,
					  boolean isRemPwd, AccountCallback callback) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param = new BasicNameValuePair("loginname", account);
		params.add(param);

		// The server receives the MD5 hex; the plain password is kept for the stored LoginInfo.
		param = new BasicNameValuePair("password", DeviceUtil.md5Hex(password));
		params.add(param);

		String url = UserUrls.loginUrl;
		CommonParamRequest request = new CommonParamRequest(context, url,
				params);
		request.send(new LoginResponseHandler(context, request, callback,
				password, isRemPwd));
	}

	class LoginResponseHandler extends JsonApiCallback {

		/**
		 * The plain password and remember flag, copied into the usertype 1 entry only.
		 */
		String password;
		boolean rememberPwd;

		public LoginResponseHandler(Context context, CommonParamRequest request,
									AccountCallback successCallback, String password, boolean rememberPwd) {
			super(context, request, successCallback);
			this.password = password;
			this.rememberPwd = rememberPwd;
		}

		@Override
		public void onObjectResponse(JSONObject response) throws JSONException {

			Log.e("first", "login==>" + response);
			int stat = response.getInt("stat");
			String msg = response.getString("msg");

			String accid = "";
			if (stat == 0) {

				Map<Integer, LoginInfo> loginInfos = new HashMap<Integer, LoginInfo>();
				JSONArray array = response.getJSONArray("data");
				// Stays 0 unless a usertype 1 entry appears; with several such entries the last
				// one's count is used.
				int logincount=0;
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
					// getInt requires the key, so an entry without bonus throws JSONException
					// before it is stored.
					int bonus = data.getInt("bonus");

					// logincnt is optional and counts as 0 when absent.
					int count = data.has("logincnt") ? data.getInt("logincnt") : 0;

					LoginInfo loginInfo = new LoginInfo(msg, loginname,
							nickname, "", false, sex, email, figureurl, "",
							accid, usertype, null, binddate, "");

					if (usertype == 1) {
						loginInfo.setPassword(password);
						loginInfo.setRemPwd(rememberPwd);
						// 只记录usertype为1的登录次数
						logincount = count;
					}

					loginInfos.put(usertype, loginInfo);
				}

				// Success and the last entry's accid are reported before the AccountInfo is built
				// and saved below.
				onSuccess();
				sendSuccess(accid);
				AccountInfo account = new AccountInfo(loginInfos, true,
						1);
				account.setAccid(accid);
				account.setNeedAutoLogin(true);
				account.setOnLine(true);

				// Only a count of exactly 1 triggers submission; 0 or 2 do not.
				if (logincount==1) {
					AccidSubmitter submitter = new AccidSubmitter();
					submitter.submitAccid(context, accid);
				}

				AccountManager.getInstance(context).saveAccount(context,
						account, 0);

				// Read back after saving so the bonus request uses the login AccountManager now
				// treats as current.
				LoginInfo loginInfo=AccountManager.getInstance(context).getCurrentLoginInfo(context);
				LoginBonusRequest loginBonus=new LoginBonusRequest();
				loginBonus.requestLoginBonus(AppUtil.getAppContext(),loginInfo);
			} else {
				// Any nonzero stat is forwarded with the server's msg.
				Log.e("tag", "=========>" + stat);
				sendErrorCodeMessage(stat, msg);
			}

		}

	}
}
