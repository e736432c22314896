/*
 * Holds static URLs for account registration, login, password, bonus, third-party binding, tasks
 * and sign-in. Most account endpoints use ucenterHost, while the code, task and sign endpoints use
 * mainHost. LoginBonusRequest posts accid to bonusReadUrl. userIntegralRuleUrl builds the same
 * path on the same host as pointIntegralRuleUrl in PointUrls.
 */
package com.oa.eastfirst.config;

public class UserUrls {

	// 帐号注册接口地址
	public static String registerUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/user/register";
	// 修改帐号接口地址
	public static String updateUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/user/update";

	// 检测帐号是否可用
	public static String checkUserUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/user/checkuser";
	// 重置密码
	public static String resetPwdUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/user/resetpwd";
	// 修改密码
	public static String modifyUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/user/modify";
	// 登录接口地址
	public static String loginUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/user/login";
	// 积分历史接口地址
	public static String bonusHistoryUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/bonus/history";
	// 登录提示请求
	public static String bonusReadUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/bonus/read";
	// 手机验证码获取接口地址
	public static String makeCodeUrl = "http://" + AppConfig.mainHost
			+ "/make/code";
	// 检测验证码有效性接口地址
	public static String checkCodeUrl = "http://" + AppConfig.mainHost
			+ "/check/code";
	// 第三方登录接口地址
	public static String otherLoginUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/otheruser/login";
	// 获取UID接口地址
	public static String otherGetUidUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/otheruser/getuid";
	// 第三方登录接口地址
	public static String otherOtherLoginUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/otheruser/otherlogin";
	// 第三方账号绑定接口地址
	public static String otherBindingUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/otheruser/binding";
	// 第三方账号绑定手机接口地址
	public static String otherBindingMobileUrl = "http://"
			+ AppConfig.ucenterHost + "/ucenter/otheruser/bindingmobile";
	// 第三方账号解绑接口地址
	public static String otherUnbindingUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/otheruser/unbinding";
	// 根据UID查询绑定的第三方账号接口地址
	public static String otherAccountsByUidUrl = "http://"
			+ AppConfig.ucenterHost + "/ucenter/otheruser/getaccoutsbyuid";
	// 上传设备id接口地址

	public static String appInfoPutUrl = "http://" + AppConfig.appHost
			+ "/appinfo/put";

	/**
	 * Uses the same appHost path prefix as appInfoPutUrl and differs only in the final segment.
	 */
	public static String appInfoGetUrl = "http://" + AppConfig.appHost
			+ "/appinfo/get";
	public static String taskListUrl = "http://" + AppConfig.mainHost
			+ "/tasklist";

	/**
	 * Uses the same "/sign" prefix as signInfoUrl and signUrl in MainUrls.
	 */
	public static String monthSignInfoUrl = "http://" + AppConfig.mainHost
			+ "/sign/get_month_sign_info";

	// 积分系统签到 积分规则
	public static String userIntegralRuleUrl = "http://" + AppConfig.mainHost
			+ "/integralrule";

	public static String hongbaoSendUrl = "http://" + AppConfig.mainHost
			+ "/hongbao/send";

	/**
	 * Ends with a slash, so the code is appended as a path segment rather than as a query
	 * parameter.
	 */
	public static String invitationCodeUrl = "http://" + AppConfig.messageHost
			+ "/invitation/index/code/";

	/**
	 * This URL and bonusDetailUrl both use ucenterHost, like the other bonus endpoints.
	 */
	public static String bonusRankUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/rank/bonusall";
	public static String bonusDetailUrl = "http://" + AppConfig.ucenterHost
			+ "/ucenter/bonus/bonusdetail";

}
