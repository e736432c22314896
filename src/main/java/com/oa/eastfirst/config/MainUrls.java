package com.oa.eastfirst.config;

public class MainUrls {

	/**
	 * Holds a key name, not a URL.
	 */
	public static String notifyKey = "notify_url";
	public static boolean enabled = false;
	/** Set at start for the DFTT and TTKB app types. */
	public static boolean altServer = false;
	/** Whether the bonus tasks (invite, register, bind) may show in the task centre. */
	public static boolean bonusTasksOpen = true;
	/** Whether the QQ, WeChat and Weibo login and binding are offered. */
	public static boolean showThirdPartyLogin = true;
	/** Whether the settings show the bound-accounts entry. */
	public static boolean boundAccountEnabled = true;
	/** Debug builds keep the third-party logins and their avatars; this is a release build. */
	public static boolean debugMode = false;

	/**
	 * Ends with a slash, so callers append a path segment.
	 */
	public static String pjsonUrl = "http://" + AppConfig.appHost + "/pjson/";

	// 获取频道列表地址
	public static String columnsUrl = "http://" + AppConfig.appHost
			+ "/app/columns02";

	/**
	 * The next three rank endpoints share the "/newsranklist" prefix and differ only in the period
	 * segment.
	 */
	public static String keyUrl = "http://" + AppConfig.appHost + "/getkey/key";
	public static String realtimeRankUrl = "http://" + AppConfig.appHost
			+ "/newsranklist/realtime";
	public static String sevenDaysRankUrl = "http://" + AppConfig.appHost
			+ "/newsranklist/sevendays";
	public static String thirtyDaysRankUrl = "http://" + AppConfig.appHost
			+ "/newsranklist/thirtydays";
	// 极光推送状态
	public static String jpushStatusUrl = "http://" + AppConfig.appHost
			+ "/jpush/status";

	// 获取新闻置顶列表
	public static String pjsonTopUrl = "http://" + AppConfig.appHost
			+ "/pjson/top";

	/**
	 * Final, like caiUrl, so neither can be reassigned at run time. Both are built on staticHost
	 * rather than appHost.
	 */
	public static final String zanUrl = "http://"
			+ AppConfig.staticHost
			+ "/pjson/zan";

	public static final String caiUrl = "http://" + AppConfig.staticHost
			+ "/pjson/cai";

	// 相似词接口地址
	public static String similarWordsUrl = "http://" + AppConfig.searchHost
			+ "/fenci/similar";
	// 闪屏广告接口地址
	public static String startUrl = "http://" + AppConfig.mainHost
			+ "/startttgg/android";

	// 闪屏二期接口地址
	public static String secondStartUrl = "http://" + AppConfig.mainHost
			+ "/secondttgg/android";

	// /// 意见反馈接口地址
	public static String feedbackUrl = "http://" + AppConfig.mainHost
			+ "/feedback/suggest";

	// /// 注册后激活接口地址
	public static String regActiveUrl = "http://" + AppConfig.mainHost
			+ "/sendmsg/reg_active";

	// 新的排行榜接口
	public static String topListUrl = "http://" + AppConfig.mainHost
			+ "/toplistv2";

	/**
	 * RankFetcher posts accid here. Its response is stored under "userRank" for RankManager, while
	 * topListUrl above serves the full lists that RankResponseHandler caches.
	 */
	public static String selfTopListUrl = "http://" + AppConfig.mainHost
			+ "/toplistv2/self";

	/**
	 * The query string is already present, so any further parameters must be joined with '&'.
	 */
	public static String msgConfigUrl = "http://" + AppConfig.mainHost
			+ "/sendmsg/config?plantform=android";

	public static String typeInvitationCodeUrl = "http://"
			+ AppConfig.mainHost + "/invitation/type_invitation_code";

	public static String canTypeCodeUrl = "http://" + AppConfig.mainHost
			+ "/invitation/can_type_code";

	public static String readNewsTaskUrl = "http://" + AppConfig.mainHost
			+ "/taskfinish/read_news";

	public static String firstFeedbackTaskUrl = "http://" + AppConfig.mainHost
			+ "/taskfinish/first_feedback";

	public static String bindTaskUrl = "http://" + AppConfig.mainHost
			+ "/taskfinish/bind_the";

	public static String signUrl = "http://" + AppConfig.mainHost + "/sign";

	/**
	 * Ends with "?", so query parameters are appended directly.
	 */
	public static String weatherUrl = "http://" + AppConfig.mainHost + "/TtWeather/?";
	
	/**
	 * Points at a static HTML page rather than at an API path.
	 */
	public static String weatherH5Url = "http://"+AppConfig.mainHost+"/east_weather_h5/index.html";
	// /// 统计相关
	public static String statOnlineUrl = "http://" + AppConfig.statisticsHost
			+ "/appstatistics/online";

	/**
	 * The statistics endpoints from here on all use statisticsHost.
	 */
	public static String statInstallUrl = "http://" + AppConfig.statisticsHost
			+ "/appstatistics/install";

	public static String statClickUrl = "http://" + AppConfig.statisticsHost
			+ "/appstatistics/click";

	public static String statShareUrl = "http://" + AppConfig.statisticsHost
			+ "/appstatistics/share";

	public static String statMipushUrl = "http://" + AppConfig.statisticsHost
			+ "/appstatistics/mipush";

	// /// 搜索相关
	public static String appSearchByTypeUrl = "http://" + AppConfig.appSearchHost
			+ "/search/appsearchbytype";

	// 订阅频道的新闻搜索地址
	public static String DEFAULT_CITY = appSearchByTypeUrl;

	/**
	 * Already carries "type=now" in its query.
	 */
	public static String hotWordsUrl = "http://" + AppConfig.appSearchHost
			+ "/hotwords/hot?type=now";

	// ///升级相关接口地址
	public static String updateInfoUrl = "http://" + AppConfig.updateHost
			+ "/android/updateinfov2.dat";// 升级信息接口地址

	/**
	 * Uses updateHost like updateInfoUrl, and names a ".dat" resource.
	 */
	public static String installInfoUrl = "http://" + AppConfig.updateHost
			+ "/android/installinfo.dat";// 安装信息上传接口地址

	/**
	 * Built on tongjiHost, which is a separate field from statisticsHost.
	 */
	public static String useTimeUrl = "http://" + AppConfig.tongjiHost
			+ "/android/tongji/usetime.dat";// 使用时长上传接口地址

	public static String appOnlineUrl = "http://" + AppConfig.onlineHost
			+ "/apponline/online"; // 在线时间上传

	// CollectionRequest
	public static String collectionPutUrl = "http://"
			+ AppConfig.collectionHost + "/collection/putnews";

	public static String collectionDeleteUrl = "http://"
			+ AppConfig.collectionHost + "/collection/delete";

	public static String collectionGetUrl = "http://"
			+ AppConfig.collectionHost + "/collection/getnews";

	public static String collectionIncreaseUrl = "http://"
			+ AppConfig.collectionHost + "/collection/getincrease";

	public static String signInfoUrl = "http://" + AppConfig.mainHost
			+ "/sign/get_sign_info";

	public static String messageListUrl = "http://" + AppConfig.messageHost
			+ "/messagelist";

	public static String firstLoginUrl = "http://" + AppConfig.messageHost
			+ "/hongbao/first_login";

	// 分享用的应用图标
	public static String shareIconUrl = "http://" + AppConfig.mainHost
			+ "/share/icon.png";

	public static String rssUrl = "http://"+ AppConfig.messageHost
			+ "/news/rssv2";

	/**
	 * Copies AppConfig.weatherBaseUrl unchanged rather than building a URL, taking its value at
	 * class initialization.
	 */
	public static String weatherBaseUrl = AppConfig.weatherBaseUrl;

	/**
	 * Uses orderHost with a PHP script path.
	 */
	public static String orderStatisticsUrl = "http://"
			+ AppConfig.orderHost + "/api/statistics/order.php";
	
	/**
	 * Built on messageHost, like messageListUrl and rssUrl.
	 */
	public static String globalConfigUrl = "http://" + AppConfig.messageHost
			+ "/global/config";
}
