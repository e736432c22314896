/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), which no registry
 * serves as a usable jar. The analytics service is not rebuilt: these calls record and send
 * nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
