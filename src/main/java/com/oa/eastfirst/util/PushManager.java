/*
 * Wraps the Xiaomi push client. initPush reads the app id and key from resources into static
 * fields that registerPush then uses, so initPush must run first or both are still null. The
 * topic, alias and pause calls pass null as their last argument.
 */
package com.oa.eastfirst.util;

import android.app.ActivityManager;
import android.content.Context;

import cn.com.melnefen.toutiao.R;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushManager {

	public static String appId;
	public static String appKey;

	public static void initPush(Context context) {
		appId = context.getResources().getString(R.string.mipush_id);
		appKey = context.getResources().getString(R.string.mipush_key);

	}

	public static void registerPush(Context context) {
		boolean mainProcess = isMainProcess(context);
		// Registration only happens in the main process; every other process of the app returns
		// here.
		if (!mainProcess)
			return;
		MiPushClient.registerPush(context, appId, appKey);

	}

	public static void pausePush(Context context) {
		MiPushClient.pausePush(context, null);
	}


	public static void subscribeTopic(Context context, String topic) {

		MiPushClient.subscribe(context, topic, null);
	}


	public static void unsubscribeTopic(Context context, String topic) {
		MiPushClient.unsubscribe(context, topic, null);
	}


	public static void setAlias(Context context, String alias) {

		MiPushClient.setAlias(context, alias, null);
	}

	public static boolean isMainProcess(Context context) {
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am
				.getRunningAppProcesses();
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// The main process is the running process with this pid whose name equals the package
			// name. A process whose name has a ':' suffix does not match.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

}
