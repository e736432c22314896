package com.oa.eastfirst.config;

/**
 * Global configuration: the server hosts that MainUrls, PointUrls and UserUrls build their
 * URLs from, and the app identity values that BaseApplication reads from string resources.
 */
public class AppConfig {

	/**
	 * The one host setting behind every server URL: the system property "eastfirst.server",
	 * by default this machine.
	 */
	public static final String serverHost = System.getProperty("eastfirst.server", "localhost:18080");

	/**
	 * Every host starts as serverHost; a later assignment changes one without changing the others.
	 */
	public static String appHost = serverHost;
	public static String staticHost = serverHost;
	public static String searchHost = serverHost;
	public static String mainHost = serverHost;
	public static String statisticsHost = serverHost;
	public static String appSearchHost = serverHost;
	public static String updateHost = serverHost;
	public static String tongjiHost = serverHost;
	public static String onlineHost = serverHost;
	public static String collectionHost = serverHost;
	public static String messageHost = serverHost;
	public static String orderHost = serverHost;
	public static String ucenterHost = serverHost;
	public static String activityHost = serverHost;
	public static String timestampHost = serverHost;
	/**
	 * Built once from serverHost when the class loads, so changing a host later does not change
	 * it.
	 */
	public static String weatherBaseUrl = "http://" + serverHost + "/weather/";

	/**
	 * No initial value: null until BaseApplication sets it from the string resources.
	 */
	public static String appTypeId;
	public static String softName;
	public static String softId;
	public static String qqData;
	public static String appName;
	public static String mallAppKey;
	public static String mallSecret;
	public static String getuiMasterSecret;

	/**
	 * These also start null and stay null until assigned.
	 */
	public static String jpTagOpen;
	public static String appVer;
	public static String configDfInput;
	public static String ttuserDfInput;
	public static String ttkpDfInput;
	public static String ttkp2DfInput;
	public static String tttjDfInput;
	public static String ttotDfInput;
	public static String ttv1DfInput;
	public static String minisearchDfInput;
	public static String configDfToutiao;
	public static String jfDfInput;
	public static String tjv1DfInput;
	public static String ttv1DfInput1;
	public static String statisticsKpDfToutiao;
	public static String downDfToutiao;
	public static String zanDfToutiao;
	public static String mallUrl;
	public static String favoriteDfToutiao;

	/** The product type, sent as softtype (and first in the tab-separated param) with news requests. */
	public static String softType = "toutiao";
	/** The product field of the click and vote statistics. */
	public static String product = "toutiao";
	/** The city (pinyin) whose local channel the server lists when the app sends none. */
	public static String defaultCity = "beijing";
	/** Whether the invite-friends entry may show at all; the server's invite_friends flag decides then. */
	public static boolean inviteEnabled = true;
	/** Text put before a news title and link copied for sharing; none in this build. */
	public static String sharePrefix = "";
	/** Further fields of the statistics lines that this build leaves empty: no sub-channel, OEM or tags. */
	public static String subChannel = "";
	/**
	 * Empty strings, unlike the identity fields above, which start as null.
	 */
	public static String softChannel = "";
	public static String oem = "";
	public static String appTag = "";
	public static String statTag = "";
	public static String versionConfig = "";
	public static String appVersionCode = "";
	public static String extraLogInfo = "";
}
