/*
 * Holds static URLs for the points, mall, history, share and activity endpoints. Several end in
 * "?k=", "?accid=" or "?actid=" followed by a value, so callers append the parameter value
 * directly.
 */
package com.oa.eastfirst.config;

import com.oa.eastfirst.application.BaseApplication;

/**
 * activityUrl joins BaseApplication.state at class initialization, so it keeps the state that was
 * current when PointUrls was first used.
 */
public class PointUrls {

	// 首页积分接口地址
	public static String pointUrl = "http://" + AppConfig.mainHost + "/point?k=";

	// 积分规则
	public static String pointIntegralRuleUrl = "http://" + AppConfig.mainHost
			+ "/integralrule";
	// 商城订单下单成功
	public static String mallSuccessUrl = "http://" + AppConfig.mainHost
			+ "/mall/success";

	// 商城订单下单失败
	public static String mallFailureUrl = "http://" + AppConfig.mainHost
			+ "/mall/failure";
	// 历史记录接口地址
	public static String historyUrl = "http://" + AppConfig.mainHost
			+ "/history?accid=";
	// 历史记录详细信息接口2地址
	public static String historyDetailTwoUrl = "http://" + AppConfig.mainHost
			+ "/history/detail/id/2";
	// 历史记录详细信息接口1地址
	public static String historyDetailOneUrl = "http://" + AppConfig.mainHost
			+ "/history/detail/id/1";
	// 分享首次接口地址
	public static String firstShareUrl = "http://" + AppConfig.mainHost
			+ "/taskfinish/firstshare?k=";
	// 分享接口地址
	public static String shareUrl = "http://" + AppConfig.mainHost
			+ "/taskfinish/share?k=";
	// 新用户上报接口地址
	public static String newUserUrl = "http://" + AppConfig.mainHost
			+ "/reglog/newuser?k=";
	// 自动登录vip
	public static String autoLoginUrl = "http://" + AppConfig.activityHost
			+ "/autoLogin/login";
	
	// 活动页地址
	public static String activityUrl = "http://" + AppConfig.activityHost
			+ "/Activity/?actid=" + BaseApplication.state;
	// 时间戳接口地址
	public static String timestampUrl = "http://" + AppConfig.timestampHost
			+ "/statistics/timestamp";
	
	
}
