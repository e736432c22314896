/*
 * authorize stores the callback in the shared LoginChecker.loginCallback and starts the platform's
 * authorization. For QQ and Weibo, the listener classes turn the answer into an Oauth2AccessToken
 * and pass it to ThirdPlatformLogin.login, which reads the stored callback. For WeChat only the
 * request is sent here. Because loginCallback is static, a later authorize replaces the callback
 * of one still waiting.
 */
package com.oa.eastfirst.account.thirdplatfom.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformLogin;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * First step of a third-party login: asks QQ (3), WeChat (4) or Weibo (5) to authorize the app.
 * With the token granted, ThirdPlatformLogin fetches the user's profile and the callback gets it
 * as a LoginInfo (OnSucess(Object)); a cancelled authorization ends in onError(1), a failed one in
 * onError(2).
 */
public class ThirdLoginAuthorizer {

	/**
	 * Both callers pass true for withUserInfo: the result is always the user's profile.
	 */
	public void authorize(Activity activity, int platform, boolean withUserInfo,
			AccountCallback callback) {
		// Stored before dispatch because the profile step reads LoginChecker.loginCallback rather
		// than the callback passed here; withUserInfo is not read.
		LoginChecker.loginCallback = callback;
		switch (platform) {
		case 3:
			authorizeQQ(activity, callback);
			break;
		case 4:
			authorizeWechat(activity, callback);
			break;
		case 5:
			authorizeWeibo(activity, callback);
			break;
		// Any other platform value starts nothing and the callback is never called.
		default:
			break;
		}
	}

	private void authorizeQQ(Activity activity, AccountCallback callback) {
		QQLoginActivity.getTencent(activity).login(activity, "all",
				new QQAuthListener(activity, callback));
	}

	/** WeChat answers in WXEntryActivity, which exchanges the code for a token. */
	private void authorizeWechat(Activity activity, AccountCallback callback) {
		// Called for its side effect: creating the instance registers the app with WeChat and sets
		// wxApi, which the next lines use.
		LoginChecker.getInstance(activity);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "eastfirst_login";
		// Only a false return from sendReq is reported here, as onError(2); on true the answer
		// arrives later outside this class.
		if (!LoginChecker.wxApi.sendReq(req)) {
			callback.onError(2);
		}
	}

	private void authorizeWeibo(Activity activity, AccountCallback callback) {
		WeiboAuth weiboAuth = new WeiboAuth(activity, ThirdPlatformConfig.sinaAppKey,
				ThirdPlatformConfig.sinaRedirectUrl, "all");
		// anthorize is the Weibo SDK's method name as it stands.
		weiboAuth.anthorize(new WeiboListener(activity, callback));
	}

	static class QQAuthListener implements IUiListener {

		final Activity activity;
		final AccountCallback callback;

		QQAuthListener(Activity activity, AccountCallback callback) {
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void onComplete(Object response) {
			try {
				// The cast and any missing key throw, and the catch below turns each such case
				// into onError(2).
				JSONObject json = (JSONObject) response;
				Oauth2AccessToken token = new Oauth2AccessToken();
				token.setUid(json.getString("openid"));
				token.setToken(json.getString("access_token"));
				token.setExpiresIn(json.getString("expires_in"));
				ThirdPlatformLogin.login(activity, 3, token);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(2);
			}
		}

		@Override
		public void onError(UiError error) {
			callback.onError(2);
		}

		@Override
		public void onCancel() {
			callback.onError(1);
		}
	}

	static class WeiboListener implements WeiboAuthListener {

		final Activity activity;
		final AccountCallback callback;

		WeiboListener(Activity activity, AccountCallback callback) {
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void onComplete(Bundle values) {
			String uid = values.getString("uid");
			String accessToken = values.getString("access_token");
			// Both values are needed to build the token, so a missing one counts as a failed
			// authorization, not a cancel.
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
				callback.onError(2);
				return;
			}
			Oauth2AccessToken token = new Oauth2AccessToken();
			token.setUid(uid);
			token.setToken(accessToken);
			// refresh_token and expires_in are passed on without the emptiness check applied to
			// uid and access_token.
			token.setRefreshToken(values.getString("refresh_token"));
			token.setExpiresIn(values.getString("expires_in"));
			ThirdPlatformLogin.login(activity, 5, token);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			callback.onError(2);
		}

		@Override
		public void onCancel() {
			callback.onError(1);
		}
	}
}
