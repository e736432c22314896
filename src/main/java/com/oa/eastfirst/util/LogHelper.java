package com.oa.eastfirst.util;

import android.util.Log;

/**
 * 用于打印与控制台的日志工具类
 */
public class LogHelper {
	private static String tag = "LogUtils";
	private static int level = 5;
	private static long lastLogTime = 0L;
	private static final Object lock = new Object();

	public static void logException(Throwable throwable) {
		if (level >= 5) {
			Log.e(tag, "", throwable);
		}
	}
}
