/*
 * Runs the app's launch-time setup and opens MainActivity. start() calls, in this order:
 * application setup (channel, preferences, BaseApplication globals, StartupTasks), a
 * ConfigFetchTask on the shared executor, the server-selection flag, the statistics service,
 * analytics, a message refresh and FavoritesManager creation. Every step except the executor task
 * runs on the caller's thread. scheduleLaunch posts a RestoreStateRunnable two seconds later on a
 * Handler that cancelDelayedStart can clear. openMainActivity starts MainActivity and finishes the
 * context, so that context must be an Activity.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.service.StatisticalService;
import com.oa.eastfirst.settings.ShareConfigPreferences;
import com.oa.eastfirst.util.AppInfoUtil;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.NotifyHelper;
import com.oa.eastfirst.util.helper.CityLocator;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.StartupTasks;

public class AppStartup
{
    private Context context;
    /**
     * The RestoreStateRunnable posted by scheduleLaunch; cancelDelayedStart removes it from
     * handler.
     */
    private Runnable delayedStartTask;
    private CityLocator helper;
    /**
     * Created lazily by scheduleLaunch on the calling thread's Looper and set back to null by
     * cancelDelayedStart, so the next schedule builds a fresh Handler.
     */
    private Handler handler;
    private Listener host;
    StartupReadyListener readyListener;
    /**
     * Replaced by a new StartupTasks on each initApplication call.
     */
    private StartupTasks configManager;

    public static interface StartupReadyListener
    {
	public abstract void onReady();
    }

    public AppStartup(Context context, Listener host)
    {
	this.context = context;
	this.host = host;
    }

    public void start()
    {
	initApplication();
	// The only step that leaves the calling thread: ConfigFetchTask runs on the ExecutorHolder
	// pool while the later steps go on, so it may finish before or after them.
	initInBackground();
	initChannelConfig();
	startStatisticalService();
	initAnalytics();
	initMessages();
	initSdkHelper();
    }

    private void initInBackground()
    {
	ExecutorHolder.getInstance().execute(new ConfigFetchTask(this));
    }

    public void initMessages()
    {
	MessageManager.RefreshSwitch.setRefreshEnabled(true);
	MessageManager.getInstance(AppUtil.getAppContext()).refresh();
    }

    public void initSdkHelper()
    {
	// Only touches the singleton, so it is created during startup rather than on first use.
	FavoritesManager.getInstance();
    }

    public void initApplication()
    {
	// Runs first, so the stored channel reaches the analytics config and BaseApplication.emptyText
	// is set before the rest of this method.
	initQidInfo();
	AppUtil.refreshTextSizes();
	DeviceUtil.copyAssetToFiles(context, "icon_east.png");
	ShareConfigPreferences.getInstance(AppUtil.getAppContext()).setSaveConfig(true);
	// Reset to 0 on every launch, not only the first.
	EastNewsPrefs.saveInt(AppUtil.getAppContext(), "is_first_open_notify", 0);
	BaseApplication.appLaunched = true;
	BaseApplication.tagOpen = Build.VERSION.RELEASE;
	BaseApplication.appVersion = AppUtil.getImei(context);
	// Screen density scale, e.g. 2.0 on a 320 dpi screen.
	BaseApplication.density = AppUtil.getAppContext().getResources().getDisplayMetrics().density;
	NotifyHelper.init(AppUtil.getAppContext());
	configManager = new StartupTasks();
	// The new StartupTasks is started with the launch context before remote config is requested
	// from it.
	configManager.start(context);
	configManager.fetchRemoteConfig();
	// MainUrls.secondStartUrl serves as the preference key; a null or empty stored URL skips
	// updateListAdVisibility.
	String startUrl = EastNewsPrefs.getString(AppUtil.getAppContext(), MainUrls.secondStartUrl, null);
	if (!TextUtils.isEmpty(startUrl))
	{
		configManager.updateListAdVisibility(startUrl);
	}
	initNotifyToggle();
    }

    private void initNotifyToggle()
    {
	// The toggle defaults to true, so a user who never changed it is reported as 1.
	if (EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "notify_toggle", true))
	{
		StatReporter.reportAppStatus(1);
	}
	else
	{
		StatReporter.reportAppStatus(0);
	}
	// Sent on every launch, whatever the toggle.
	StatReporter.reportInstallOrUpdate();
    }

    public void cancelDelayedStart()
    {
	// Does nothing unless scheduleLaunch has run since the last cancel.
	if (this.handler != null && this.delayedStartTask != null)
	{
		this.handler.removeCallbacks(this.delayedStartTask);
		this.handler = null;
	}
    }

    public void initAnalytics()
    {
	com.umeng.analytics.MobclickAgent.setDebugMode(false);
	com.umeng.analytics.MobclickAgent.updateOnlineConfig(AppUtil.getAppContext());
    }

    public void startStatisticalService()
    {
	// The Intent is built on the application context but started through the launch context;
	// calling this while the service runs only delivers another start command.
	this.context.startService(new Intent(AppUtil.getAppContext(), StatisticalService.class));
    }

    private void initQidInfo()
    {
	// A channel saved by an earlier launch is applied to Umeng first. The channel from AppInfoUtil
	// then overwrites both BaseApplication.emptyText and the saved value, so the next launch
	// applies this launch's channel. On a first launch nothing is saved and setChannel is skipped.
	String temp = EastNewsPrefs.getString(AppUtil.getAppContext(), "qidinfo", null);
	if (!TextUtils.isEmpty(temp))
	{
	    com.umeng.analytics.AnalyticsConfig.setChannel(temp);
	}
	BaseApplication.emptyText = AppInfoUtil.getChannel(AppUtil.getAppContext());
	EastNewsPrefs.saveString(AppUtil.getAppContext(), "qidinfo", BaseApplication.emptyText);
	AppInfoUtil.initQid(AppUtil.getAppContext());
    }

    public void initChannelConfig()
    {
	// Calling equals on the literal sends a null appTypeId to the false branch; e.g. "DFTT" sets
	// altServer to true, while any other value such as "ABC" sets it to false.
	if ("DFTT".equals(AppConfig.appTypeId) || "TTKB".equals(AppConfig.appTypeId))
	{
		MainUrls.altServer = true;
	}
	else
	{
		MainUrls.altServer = false;
	}
    }

    /**
     * Not called by start(); the caller runs it separately to start the shared CityLocator.
     */
    public void startHelper()
    {
	this.helper = CityLocator.getInstance(this.context);
	this.helper.start();
    }

    public void scheduleLaunch(Bundle bundle)
    {
	// A new call replaces delayedStartTask, but an earlier post already on the handler stays
	// queued, because cancelDelayedStart removes only the current task.
	this.delayedStartTask = new RestoreStateRunnable(this, bundle);
	if (this.handler == null)
	{
		this.handler = new Handler();
	}
	// Runs the RestoreStateRunnable 2000 ms later with the given bundle, which may be null.
	this.handler.postDelayed(this.delayedStartTask, 2000L);
    }

    public void openMainActivity(Bundle bundle)
    {
	// First launch only: the flag defaults to true and is cleared here, and the launch time in
	// epoch milliseconds is saved under "days".
	if (EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "is_app_first_open", true))
	{
	    long nowDays = System.currentTimeMillis();
	    EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_app_first_open", false);
	    EastNewsPrefs.saveLong(AppUtil.getAppContext(), "days", nowDays);
	}
	Intent intent = new Intent(this.context, MainActivity.class);
	// The extra is added only for a non-null bundle, so otherwise MainActivity gets no
	// "NewsBundle" extra.
	if (bundle != null)
	{
	    intent.putExtra("NewsBundle", bundle);
	}
	// context must be an Activity, because it is cast and finished right after the start, which
	// removes the launch screen from the back stack.
	this.context.startActivity(intent);
	((Activity) this.context).finish();
    }

    public void setOnReadyListener(StartupReadyListener readyListener)
    {
	this.readyListener = readyListener;
    }
}
