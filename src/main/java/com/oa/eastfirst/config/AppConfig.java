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
	public static String weatherBaseUrl = "http://" + serverHost + "/weather/";

	public static String appTypeId;
	public static String softName;
	public static String softId;
	public static String qqData;
	public static String appName;
	public static String mallAppKey;
	public static String mallSecret;
	public static String getuiMasterSecret;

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
}
