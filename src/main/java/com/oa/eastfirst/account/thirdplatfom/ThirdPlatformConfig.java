package com.oa.eastfirst.account.thirdplatfom;

/**
 * App ids and secrets of the WeChat, QQ and Weibo SDKs, read from string resources by
 * BaseApplication.
 */
public class ThirdPlatformConfig {

	/**
	 * These fields stay null until set. LoginChecker and QQLoginActivity read the ids only once,
	 * when they are first created.
	 */
	public static String sinaAppKey;
	public static String sinaRedirectUrl;
	public static String wxAppId;
	public static String wxAppSecret;
	public static String qqAppId;
}
