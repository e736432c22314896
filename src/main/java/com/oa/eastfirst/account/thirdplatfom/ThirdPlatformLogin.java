package com.oa.eastfirst.account.thirdplatfom;

import android.app.Activity;
import android.content.Context;

import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.account.thirdplatfom.login.oauth.WeiboUserInfoFetcher;
import com.oa.eastfirst.account.thirdplatfom.login.oauth.WeixinUserInfoFetcher;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of a third-party login: with the token a platform granted (3 QQ, 4 WeChat, 5 Weibo),
 * asks the platform for the user's profile and hands it as a LoginInfo to the callback waiting for
 * the login (LoginChecker.loginCallback).
 */
public final class ThirdPlatformLogin {

	private ThirdPlatformLogin() {
	}

	/**
	 * May be called from a worker thread (the WeChat token exchange): the request is started on the
	 * main thread, where its answer is delivered.
	 */
	public static void login(final Activity activity, final int platform, final Oauth2AccessToken token) {
		AppUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The callback is read when the runnable runs, not when login is called, so it is
				// whichever callback the last authorize call stored.
				AccountCallback callback = LoginChecker.loginCallback;
				switch (platform) {
				case 3:
					fetchQQUserInfo(activity, token, callback);
					break;
				case 4:
					new WeixinUserInfoFetcher().fetchUserInfo(activity, token, callback);
					break;
				case 5:
					new WeiboUserInfoFetcher().fetchUserInfo(activity, token, callback);
					break;
				// An unknown platform does nothing, and no callback is told.
				default:
					break;
				}
			}
		});
	}

	private static void fetchQQUserInfo(Context context, Oauth2AccessToken token, AccountCallback callback) {
		// QQ's profile call needs the token, the app id as oauth_consumer_key, and the openid,
		// which QQAuthListener stored as the token's uid.
		StringBuilder sbRequestUrl = new StringBuilder("https://graph.qq.com/user/get_user_info");
		sbRequestUrl.append("?access_token=").append(token.getToken());
		sbRequestUrl.append("&oauth_consumer_key=").append(ThirdPlatformConfig.qqAppId);
		sbRequestUrl.append("&openid=").append(token.getUid());
		UrlRequest urlRequest = new UrlRequest(context, sbRequestUrl.toString());
		urlRequest.send(new QQUserInfoCallback(context, token, callback));
	}

	static class QQUserInfoCallback extends JsonParseCallback {

		Oauth2AccessToken token;

		QQUserInfoCallback(Context context, Oauth2AccessToken token, AccountCallback callback) {
			super(context, callback);
			this.token = token;
		}

		@Override
		public void onObjectResponse(JSONObject object) throws JSONException {
			// A profile missing any of these three fields throws, so no LoginInfo is sent.
			String nick = object.getString("nickname");
			String headImgUrl = object.getString("figureurl_qq_2");
			String gender = object.getString("gender");
			// Same mapping as the Weibo profile: 1 male, 2 female, 0 unknown.
			int sex = 0;
			if (gender.equals("男")) {
				sex = 1;
			} else if (gender.equals("女")) {
				sex = 2;
			}
			// 3 is the QQ platform code, matching the switch in login.
			LoginInfo loginInfo = new LoginInfo(3, token, sex, nick, "", headImgUrl, "");
			sendSuccess(loginInfo);
		}
	}
}
