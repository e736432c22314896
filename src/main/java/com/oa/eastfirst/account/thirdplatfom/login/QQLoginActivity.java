package com.oa.eastfirst.account.thirdplatfom.login;

import android.content.Context;

import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.tencent.tauth.Tencent;

/**
 * Holder of the QQ SDK: one Tencent instance for the app's QQ id, used for QQ login and share.
 */
public class QQLoginActivity {

	private static Tencent tencent;

	/**
	 * Created on the first call using the qqAppId set at that moment, so the config must be filled
	 * first. Later contexts are ignored.
	 */
	public static synchronized Tencent getTencent(Context context) {
		if (tencent == null) {
			tencent = Tencent.createInstance(ThirdPlatformConfig.qqAppId,
					context.getApplicationContext());
		}
		return tencent;
	}
}
