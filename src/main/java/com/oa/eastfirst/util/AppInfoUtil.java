package com.oa.eastfirst.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The distribution channel (qid) the app was built for, from the manifest's UMENG_CHANNEL
 * meta-data.
 */
public class AppInfoUtil {

	/**
	 * The channel of this build, or "" when the manifest names none.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData is null when the manifest has none; String.valueOf covers a channel written
			// as a number, which Android reads as a number.
			if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Keeps the channel of the first install as the app's qid (app_qid), which the requests send.
	 */
	public static void initQid(Context context) {
		// An empty saved value counts as unset, so a build without a channel tries again on the
		// next start.
		if (TextUtils.isEmpty(EastNewsPrefs.getString(context, "app_qid", null))) {
			EastNewsPrefs.saveString(context, "app_qid", getChannel(context));
		}
	}
}
