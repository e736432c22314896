/*
 * Updates the signed-in user's nickname and sex on the server and mirrors the change locally.
 * updateUserInfo posts accid, nickname and sex to UserUrls.modifyUrl. The callback keeps the
 * values sent; on stat 0 it writes them into the current LoginInfo and saves it through
 * AccountManager before calling onSuccess.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端更新用户的昵称request请求
 * 
 */
public class UserInfoUpdater {
	public void updateUserInfo(
			Context context,
			String accid,
			int sex,
			String nickname,
			AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accid", accid));
		params.add(new BasicNameValuePair("nickname", nickname));
		// Sex is sent as decimal text.
		params.add(new BasicNameValuePair("sex", sex + ""));
		String updateUserUrl = UserUrls.modifyUrl;
		// Prints the URL to standard output on every call.
		System.out.println("updateuserinfo_url=" + updateUserUrl);
		CommonParamRequest req = new CommonParamRequest(context,
				updateUserUrl, params);
		req.send(new UserInfoUpdateCallback(context, req, nickname, sex,
				callback));
	}

	class UserInfoUpdateCallback extends JsonApiCallback {
		/**
		 * Kept from the request, since the reply is read only for stat.
		 */
		private String nickname;
		private int sex;

		public UserInfoUpdateCallback(Context context,
				CommonParamRequest commonParamRequest, String nickname,
				int sex, AccountCallback callback) {
			super(context, commonParamRequest, callback);
			this.nickname = nickname;
			this.sex = sex;
		}

		@Override
		public void onObjectResponse(JSONObject data) throws JSONException {
			int stat = data.getInt("stat");
			if (stat == 0) {
				LoginInfo loginInfo = AccountManager.getInstance(context)
						.getCurrentLoginInfo(context);
				// The local copy changes only after the server accepts the update, so a failure
				// leaves stored info untouched.
				loginInfo.setNickname(nickname);
				loginInfo.setSex(sex);
				AccountManager.getInstance(context).saveLoginInfo(context,
						loginInfo, 3);
				onSuccess();
			} else {
				// Any stat other than 0 goes to sendErrorCode without touching local data.
				sendErrorCode(stat);
			}
		}
	}
}
