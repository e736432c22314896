/*
 * Base for the app's activities. On resume it registers itself as the current activity, reports
 * analytics and, when the app has come back from the background, may lay a full-screen ad over its
 * layout. onStop records whether the whole app left the foreground, which drives that check.
 * Between onCreate and onDestroy it observes NotifyCenter; entities that arrive while it is the
 * top activity can open a register-reward dialog or a news push dialog, and every entity is then
 * passed on to subclasses through update(NotifyMsgEntity).
 */
package com.oa.eastfirst.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.melnefen.toutiao.R;

import com.umeng.analytics.MobclickAgent;
import com.oa.eastfirst.account.login.ScreenAdManager;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.activity.NotifyNewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.config.PointUrls;
import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.dialog.PushDialog;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.task.OnFinishCallback;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.IntegralLauncher;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.util.helper.ScreenAdController;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends FragmentActivity implements Observer {

	/**
	 * helper and screenAdView hold the ad being shown; both stay set until the ad's finish
	 * callback clears them, so a later return reuses the same view.
	 */
	ScreenAdController helper;
	protected boolean canShowAd = true;

	View screenAdView;

	ViewGroup rootView;

	/**
	 * Static, so it is shared by all BaseActivity instances: any activity's onStop can set it
	 * false, and the next onResume of any activity runs the ad check once and sets it back to
	 * true.
	 */
	public static boolean mIsAppOnForeground = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotifyCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseApplication.currentActivity = this;
		MobclickAgent.onResume(this);
		
		// The flag is true only while an activity is resumed; onPause sets it back to false.
		BaseApplication.nightMode = true;

		// The install/update stat goes out once per process, because BaseApplication.statReported
		// stays true afterwards.
		if (!BaseApplication.statReported) {
			StatReporter.reportInstallOrUpdate();
			BaseApplication.statReported = true;
		}

		if (!mIsAppOnForeground) {
			mIsAppOnForeground = true;
			long lastShowTime = EastNewsPrefs.getLong(this,
					"last_show_ad_time", 0L);
			// Both times come from prefs; with no stored interval the default is 6 × 60 × 60 ×
			// 1000 = 21,600,000 ms, so backgrounding at time T allows an ad only when now >= T +
			// 21,600,000.
			long interval = EastNewsPrefs.getLong(this, "ad_show_interval",
					6L * 60L * 60L * 1000L);
			long now = System.currentTimeMillis();
			boolean needShowAdFlag = (ScreenAdManager.getInstance(this).shouldShowAd() && now >= lastShowTime
					+ interval) ? true : false;
			MessageManager.getInstance(AppUtil.getAppContext()).refresh();
			// canShowAd lets a subclass turn the ad off even when the timing and ScreenAdManager
			// both allow it.
			if (canShowAd && needShowAdFlag) {

				// The ad view is built and attached once per showing; until the finish callback
				// lets it go, later returns reuse screenAdView and just show it again.
				if (screenAdView == null) {
					// The first child of the content frame is the root of the activity's own
					// layout, which is where the ad view is attached.
					rootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView()
							.findViewById(android.R.id.content)).getChildAt(0);
					helper = new ScreenAdController(this);
					screenAdView = helper.createView();

					// RelativeLayout and FrameLayout get the ad as the last child, so it draws
					// over its siblings; any other container gets it at index 0.
					if (rootView instanceof RelativeLayout
							|| rootView instanceof FrameLayout)
						rootView.addView(screenAdView);
					else {
						rootView.addView(screenAdView, 0);
					}
				}
				Log.e("TAG", "mIsAppOnForeground===>" + mIsAppOnForeground);
				helper.show();
				helper.showDelayed(3000L, new OnFinishCallback() {
					@Override
					public void callBack() {
						helper = null;
						screenAdView = null;
					}
				});
			}
		}
	}

	@Override
	protected void onStart() {
		Log.e("tag", "top=======>onStart");
		super.onStart();
	}

	@Override
	protected void onPause() {
		Log.e("tag", "top=======>onPause");
		super.onPause();
		
		BaseApplication.nightMode = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		Log.e("tag", "top=======>onStop");
		super.onStop();
		// The app counts as backgrounded only if no process of this package is in the foreground,
		// so moving between the app's own activities keeps the flag true and records no time.
		mIsAppOnForeground = isAppOnForeground();
		if (!mIsAppOnForeground)
			EastNewsPrefs
					.saveLong(this, "last_show_ad_time", System.currentTimeMillis());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotifyCenter.getInstance().deleteObserver(this);
	}

	/**
	 * 判断当前界面是否是栈顶界面
	 */
	public boolean isTopActivity() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		// Only the newest task is asked for, and the match is a substring test of its top
		// activity's class name against this activity's local class name.
		String cmpNameTemp = runningTaskInfos.get(0).topActivity.getClassName();
		if (cmpNameTemp.contains(getLocalClassName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断程序是否在前台
	 */
	public boolean isAppOnForeground() {

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as being in the background.
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof NotifyMsgEntity) {
			final NotifyMsgEntity entity = (NotifyMsgEntity) data;

			// Dialogs open only on the activity at the top of the task; the other observing
			// activities skip them.
			if (isTopActivity()) {
				int code = entity.getCode();

				if (code == 7) {
					// The Handler binds to the Looper of the thread that runs update, which posts
					// the 1000 ms delayed dialog on that thread.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							showRegisterSuccessDialog("恭喜您获得注册有礼活动赠送的"
									+ entity.getData().toString() + "积分");
						}
					}, 1000);
				}

				if (code == 20) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (BaseActivity.this != null) {
								try {
									showPushDialog((NewsPushInfo) entity.getData());
									BaseApplication.pushDialogShown = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, 500);
				}
			}

			// Subclasses receive every NotifyMsgEntity here, whether or not this activity is on
			// top.
			update(entity);
		}
	}

	protected void update(NotifyMsgEntity entity) {
	}

	LoginTipDialog gotoShopDialog;
	boolean isRlMallClicked;

	public void showRegisterSuccessDialog(String message) {
		gotoShopDialog = new LoginTipDialog(this);
		gotoShopDialog.setCanceledOnTouchOutside(false);
		gotoShopDialog.setMessage(message);
		gotoShopDialog.setLoginText("去商城");
		gotoShopDialog.setCancelText("取消");
		gotoShopDialog.setListener(new LoginTipDialog.LoginTipListener() {

			@Override
			public void OnLogin() {
				gotoShopDialog.dismiss();
				// The flag stops a second tap from starting another launch thread while one is
				// running.
				if (!isRlMallClicked) {
					isRlMallClicked = true;
					new Thread() {
						@Override
						public void run() {
							IntegralLauncher helper = new IntegralLauncher(
									BaseActivity.this);
							// When the thread ends, the flag takes openIntegral's result, so a
							// true result keeps later taps from launching again and a false one
							// lets them try again.
							isRlMallClicked = helper
									.openIntegral(PointUrls.autoLoginUrl);
						};
					}.start();
				}
			}

			@Override
			public void OnCancel() {
				gotoShopDialog.dismiss();
			}
		});
		gotoShopDialog.show();
	}

	PushDialog pushDialog;

	public void showPushDialog(final NewsPushInfo info) {
		PushDialog.Builder builder = new PushDialog.Builder(this);
		builder.setInfo(info);
		builder.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only btn_ok stores the URL under MainUrls.notifyKey and opens
				// NotifyNewsDetailActivity with it; any click then dismisses the dialog.
				switch (v.getId()) {
				case R.id.btn_ok:
					Intent intent = new Intent(BaseActivity.this,
							NotifyNewsDetailActivity.class);
					EastNewsPrefs.saveString(AppUtil.getAppContext(),
							MainUrls.notifyKey, info.getUrl());
					intent.setData(Uri.parse(info.getUrl()));
					intent.putExtra("type", "notify");
					intent.putExtra("notify", "notify");
					startActivity(intent);
					break;
				}
				pushDialog.dismiss();
			}
		});
		// A push dialog that is still showing is dismissed before the field is replaced, so only
		// one is visible.
		if (pushDialog != null && pushDialog.isShowing()) {
			pushDialog.dismiss();
		}
		pushDialog = builder.create();
		pushDialog.show();

	}
}
