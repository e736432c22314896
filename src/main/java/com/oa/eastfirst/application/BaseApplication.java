/*
 * Holds process-wide state in static fields and fills configuration at start-up. onCreate records
 * a main-thread Handler, the application context and the main thread's id, then calls init. init
 * reads string resources into AppConfig and ThirdPlatformConfig, creates the PushSettings once and
 * starts push setup. The static getters and getDataManager rely on onCreate having run, since they
 * return or use what it captured. Other classes read and write the public static flags directly;
 * SubscribeAdapter, for one, checks nightModeEnabled on each bind.
 */
package com.oa.eastfirst.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.database.DataManager;
import com.oa.eastfirst.util.PushManager;
import com.oa.eastfirst.util.PushSettings;

public class BaseApplication extends Application {

	/**
	 * Created in onCreate, so it is bound to the main thread's looper and anything posted to it
	 * runs there.
	 */
	private static Handler handler;
	private static Context appContext;
	private static int mainThreadId;
	private static Thread mainThread;
	/**
	 * Starts at 23 and is set to 1 by init.
	 */
	public static int state = 23;
	public static PushSettings settings;
	public static float density;
	
	public static String appKey;
	public static String appVersion;
	
	public static String configDfInput;
	public static String configUserDfInput;
	public static boolean flagD = true;
	public static boolean flagE = false;
	public static boolean flagF = false;
	public static boolean flagG = false;
	public static boolean flagH = false;
	public static boolean flagS = false;
	public static boolean flagT = false;
	public static Activity currentActivity;
	public static String tagOpen = null;
	public static boolean nightMode;
	/**
	 * Read by SubscribeAdapter when choosing day or night icons and colours.
	 */
	public static boolean nightModeEnabled=false;
	public static boolean flagQ = false;
	public static String emptyText = "";
	/** True while an APK download of the updater runs. */
	public static boolean isDownloading;
	/** Set once the start-up work of AppStartup has run in this process. */
	public static boolean appLaunched;
	/** Only one update check per process is started from the settings. */
	public static boolean updateCheckStarted;
	/** Set once the web cache has been cleared from the settings. */
	public static boolean webCacheCleared;
	/** The install/online statistics are reported once per process. */
	public static boolean statReported;
	/** Set once a pushed news item has been shown in a dialog. */
	public static boolean pushDialogShown;
	private static StringBuffer logBuffer = new StringBuffer();
	
	private static DataManager dataManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// These must be set before init: loadAppInfo and loadUrlConfig read resources through
		// getAppContext, which returns null until appContext is assigned.
		handler = new Handler();
		appContext = getApplicationContext();
		mainThreadId = android.os.Process.myTid();
		// myTid is the kernel thread id, not Thread.getId, so getMainThreadId must be compared
		// against android.os.Process.myTid values.
		mainThread = Thread.currentThread();
		init();
	}
	
	public void init() {
		loadUrlConfig();
		loadAppInfo();
		state = 1;
		// init is public, so a repeat call keeps the first PushSettings instead of replacing it.
		if (settings == null) {
			settings = new PushSettings(this);
		}
		PushManager.initPush(this);
	}

	public PushSettings getSettings() {
		return settings;
	}

	private void loadAppInfo() {
		// Copies string resources into static configuration fields; together with loadUrlConfig
		// this runs before PushManager.initPush in init.
		AppConfig.appTypeId = getAppContext().getResources().getString(R.string.apptypeid);
		AppConfig.softName = getAppContext().getResources().getString(R.string.softname);
		AppConfig.softId = getAppContext().getResources().getString(R.string.softid);
		AppConfig.qqData = getAppContext().getResources().getString(R.string.qqdata);
		AppConfig.appName = getAppContext().getResources().getString(R.string.app_name);
		AppConfig.mallAppKey = getAppContext().getResources().getString(R.string.mall_appkey);
		AppConfig.mallSecret = getAppContext().getResources().getString(R.string.mall_secret);
		AppConfig.getuiMasterSecret = getAppContext().getResources().getString(R.string.getui_mastersecret);

		ThirdPlatformConfig.sinaAppKey = getAppContext().getResources().getString(R.string.sina_app_key);
		ThirdPlatformConfig.sinaRedirectUrl = getAppContext().getResources().getString(R.string.sina_redirect_url);
		ThirdPlatformConfig.wxAppId = getAppContext().getResources().getString(R.string.wx_app_id);
		ThirdPlatformConfig.wxAppSecret = getAppContext().getResources().getString(R.string.wx_app_secret);
		ThirdPlatformConfig.qqAppId = getAppContext().getResources().getString(R.string.qq_app_id);
	}

	private void loadUrlConfig() {
		AppConfig.jpTagOpen = getAppContext().getResources().getString(R.string.jp_tag_open);
		
		AppConfig.appVer = getAppContext().getResources().getString(R.string.app_ver);
		AppConfig.configDfInput = getAppContext().getResources().getString(R.string.config_dfshurufa);
		AppConfig.ttuserDfInput=getAppContext().getResources().getString(R.string.ttuser_dfshurufa);
		AppConfig.ttkpDfInput=getAppContext().getResources().getString(R.string.ttkp_dfshurufa);
		AppConfig.ttkp2DfInput=getAppContext().getResources().getString(R.string.ttkp2_dfshurufa);
		AppConfig.tttjDfInput = getAppContext().getResources().getString(R.string.tttj_dfshurufa);
		AppConfig.ttotDfInput = getAppContext().getResources().getString(R.string.ttot_dfshurufa);
		AppConfig.ttv1DfInput = getAppContext().getResources().getString(R.string.ttv1_dfshurufa);
		AppConfig.minisearchDfInput = getAppContext().getResources().getString(R.string.minisearch_dfshurufa);
		AppConfig.configDfToutiao = getAppContext().getResources().getString(R.string.config_dftoutiao);
		AppConfig.jfDfInput = getAppContext().getResources().getString(R.string.jf_dfshurufa);
		AppConfig.tjv1DfInput = getAppContext().getResources().getString(R.string.tjv1_dfshurufa);

		AppConfig.ttv1DfInput1 = getAppContext().getResources().getString(R.string.ttv1_dfshurufa1);
		
		AppConfig.statisticsKpDfToutiao = getAppContext().getResources().getString(R.string.statistics_kp_dftoutiao);
		AppConfig.downDfToutiao = getAppContext().getResources().getString(R.string.down_dftoutiao);
		AppConfig.zanDfToutiao = getAppContext().getResources().getString(R.string.zan_dftoutiao);
		AppConfig.mallUrl = getAppContext().getResources().getString(R.string.mall_url);
		AppConfig.favoriteDfToutiao = getAppContext().getResources().getString(R.string.favorite_dftoutiao);
	}

	public static Handler getHandler() {
		return handler;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}
	
	/**
	 * Built on the first call from appContext and reused afterwards; a call before onCreate would
	 * hand DataManager a null context.
	 */
	public static DataManager getDataManager(){
		if(dataManager == null){
			dataManager = new DataManager(appContext);
		}
		return dataManager;
	}

	/**
	 * Opens the search screen on a keyword, e.g. a split word tapped in a result list.
	 */
	public static void jumpSearchActivity(Activity activity, String keyword) {
		Intent intent = new Intent(activity, NewsSearchActivity.class);
		intent.putExtra("key", keyword);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
		// overridePendingTransition only takes effect when called right after startActivity or
		// finish, so it has to follow the start call.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
