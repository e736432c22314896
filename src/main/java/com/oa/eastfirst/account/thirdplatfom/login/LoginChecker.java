package com.oa.eastfirst.account.thirdplatfom.login;

import android.app.Activity;

import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Holder of the WeChat SDK: the registered IWXAPI that sends login and share requests and that
 * WXEntryActivity hands WeChat's answers to, and the callback waiting for a WeChat login.
 */
public class LoginChecker {

	public static IWXAPI wxApi;

	/**
	 * Set by ThirdLoginAuthorizer.authorize before every login and read when the profile arrives.
	 * Only the most recent login's callback is kept.
	 */
	public static AccountCallback loginCallback;

	private static LoginChecker instance;

	/**
	 * Only the application context is kept, not the activity passed in. wxApi stays null until the
	 * first getInstance call.
	 */
	private LoginChecker(Activity activity) {
		wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(),
				ThirdPlatformConfig.wxAppId, true);
		wxApi.registerApp(ThirdPlatformConfig.wxAppId);
	}

	/**
	 * Only the first caller's activity is used; later arguments are ignored.
	 */
	public static synchronized LoginChecker getInstance(Activity activity) {
		if (instance == null) {
			instance = new LoginChecker(activity);
		}
		return instance;
	}

	/** Whether WeChat is installed, so that login and share through it can be offered. */
	public boolean isWechatAvailable() {
		return wxApi.isWXAppInstalled();
	}
}
