/*
 * Receives Xiaomi push callbacks. Pass-through and arrived messages are parsed into NewsPushInfo
 * and reported to the application settings with the source "xiaomipush". A pass-through message
 * also raises a local notification, and a clicked notification opens the news URL. A successful
 * register result stores the registration ID, sets an alias, reports the device, and subscribes or
 * unsubscribes the app topic according to the notify toggle. The content and mRegId fields are
 * overwritten by each callback that sets them.
 */
package com.oa.eastfirst.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.DeviceReportRequest;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.activity.NotifyNewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.EventBusHelper;
import com.oa.eastfirst.util.PushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

	/**
	 * Set only by a successful register command.
	 */
	private String mRegId;
	private String content;
	@Override
	public void onReceivePassThroughMessage(Context paramContext,
			MiPushMessage paramMiPushMessage) {
		content = paramMiPushMessage.getContent();
		Log.e("tag", "mMessage==>" + content);
		NewsPushInfo mPushInfo = new NewsPushInfo(content);
		String url = mPushInfo.getUrl();
		// Messages without a URL are dropped, with no report and no notification.
		if (!TextUtils.isEmpty(url)) {
			((BaseApplication) paramContext.getApplicationContext())
					.getSettings().onPushReceived(paramContext, url, "xiaomipush");
			showNotification(paramContext, mPushInfo);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onNotificationMessageClicked(Context paramContext,
			MiPushMessage paramMiPushMessage) {
		String content = paramMiPushMessage.getContent();
		NewsPushInfo model = new NewsPushInfo(content);
		String url = model.getUrl();
		if (!TextUtils.isEmpty(url)) {
			// When the app is running, MainActivity is started beneath NewsDetailActivity so that
			// back navigation returns to the main screen. The URL bundle travels under
			// "topnewsinfo".
			if (EventBusHelper.isAppRunning()) {
				Intent intent1 = new Intent(paramContext,
						MainActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent intent2 = new Intent(paramContext,
						NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("type", "notify");
				bundle.putString("notify", "notify");
				intent2.putExtra("topnewsinfo", bundle);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent[] intents = { intent1, intent2 };
				paramContext.startActivities(intents);
			} else {
				// Otherwise the app is started through its launcher intent, and the URL bundle
				// travels under "NewsBundle" for the launched activity to read.
				Intent intent = paramContext.getPackageManager()
						.getLaunchIntentForPackage(paramContext.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("type", "notify");
				bundle.putString("notify", "notify");
				intent.putExtra("NewsBundle", bundle);
				// setFlags replaces the flags set above, so the intent ends with only CLEAR_TOP
				// and NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startActivity(intent);
			}
		}
	}

	@Override
	public void onNotificationMessageArrived(Context paramContext,
			MiPushMessage paramMiPushMessage) {
		content = paramMiPushMessage.getContent();
		NewsPushInfo model = new NewsPushInfo(content);
		if (model != null) {
			String url = model.getUrl();
			if (!TextUtils.isEmpty(url)) {
				((BaseApplication) paramContext.getApplicationContext())
						.getSettings().onPushReceived(paramContext, url, "xiaomipush");
			}
		}
	}

	@Override
	public void onCommandResult(Context paramContext,
			MiPushCommandMessage paramMiPushCommandMessage) {
		String command = paramMiPushCommandMessage.getCommand();
		List<String> arguments = paramMiPushCommandMessage.getCommandArguments();
		// Each argument is read only if the list has that many entries. A null or short list gives
		// null.
		String cmdArg1 = ((arguments != null) && (arguments.size() > 0) ? (String) arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null) && (arguments.size() > 1) ? (String) arguments
				.get(1) : null);
		if ("register".equals(command)) {
			// A result code of 0 marks success. On any other code the previous ID is kept.
			if (paramMiPushCommandMessage.getResultCode() == 0L)
				mRegId = cmdArg1;
		}
	}

	@Override
	public void onReceiveRegisterResult(Context paramContext,
			MiPushCommandMessage paramMiPushCommandMessage) {
		String command = paramMiPushCommandMessage.getCommand();
		List<String> arguments = paramMiPushCommandMessage.getCommandArguments();
		String cmdArg1 = ((arguments != null) && (arguments.size() > 0) ? (String) arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null) && (arguments.size() > 1) ? (String) arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (paramMiPushCommandMessage.getResultCode() == 0L){
				mRegId = cmdArg1;
				Log.e("tag", "mregId==>" + mRegId);
				// An empty ID skips the alias, the device report and the topic change.
				if (!TextUtils.isEmpty(mRegId)) {
					PushManager.setAlias(paramContext,BaseApplication.appVersion);
					new DeviceReportRequest().reportDevice(paramContext, mRegId);
					// The toggle defaults to true, so a device that never set it is subscribed.
					boolean enabled = EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "notify_toggle", true);
					if (!enabled) {
						PushManager.unsubscribeTopic(AppUtil.getAppContext(), AppConfig.appTypeId);
					} else {
						PushManager.subscribeTopic(AppUtil.getAppContext(), AppConfig.appTypeId);
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void showNotification(Context paramContext,
			NewsPushInfo model) {
		NotificationManager mManager = (NotificationManager) paramContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent mIntent = new Intent(paramContext,
				NotifyNewsDetailActivity.class);
		// The URL goes into the intent data, not an extra. The caller has already checked that it
		// is not empty.
		mIntent.setData(Uri.parse(model.getUrl()));
		mIntent.putExtra("type", "notify");
		mIntent.putExtra("notify", "notify");
		PendingIntent mPendingIntent = PendingIntent.getActivity(paramContext, 0,
				mIntent, 0);
		Notification mNotification = new Notification.Builder(paramContext)
				.setSmallIcon(R.drawable.icon_notify_top)
				.setTicker(model.getTitle()).setContentTitle(model.getTitle())
				.setContentText(model.getContent())
				.setContentIntent(mPendingIntent).build();
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Because the ID is fixed at 111, each new notification replaces the one shown before.
		// Auto-cancel removes it once tapped.
		mManager.notify(111, mNotification);
	}

}
