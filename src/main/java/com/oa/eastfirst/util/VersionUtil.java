/*
 * Turns the app's version name into a version string: each dot becomes 0, and one 0 is prefixed
 * when the result is shorter than six chars. For example, "1.2.3" becomes "10203" and then
 * "010203".
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.util.Log;

/**
 * 应用版本工具类
 */
public class VersionUtil {
	private static StringBuffer versionBuffer = new StringBuffer();
	public static String getAppVersion(Context cx) {
		String ver = DeviceUtil.getVersionName(cx);
		ver = ver.replaceAll("\\.", "0");
		Log.e("tag", "ver==>" + ver);
		if (ver.length() < 6) {
			ver = "0" + ver;
		}
		return ver;
	}
}
