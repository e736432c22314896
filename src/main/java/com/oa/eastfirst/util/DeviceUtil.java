/*
 * Gathers device and app facts: version name, Android id, phone number, screen size, network
 * state, MIUI detection and notification permission. It also produces MD5 hex digests, runs a
 * same-day check, substitutes letters for digits and copies assets into a cache directory. Each
 * method is static and independent; the only state they share is EastNewsPrefs, where isMiui
 * caches its answer. Failures in package lookup, hashing setup, reflection or build.prop loading
 * are logged or printed and turned into a default return value.
 */
package com.oa.eastfirst.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.oa.eastfirst.domain.TitleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * 设备信息工具类
 */
public class DeviceUtil {
	public static final String tagName = DeviceUtil.class.getCanonicalName();
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String versionName = null;
		try {
			// Returns null when the package cannot be found.
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.logError(tagName, e);
		}
		
		return versionName;
	}
	
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
	}
	
	// generate md5
	public static String md5Hex(String message) {
		String md5str = null;
		// Null or empty input returns null rather than the digest of an empty string.
		if (message == null || message.equals("")) {
			return md5str;
		}

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			return md5str;
		}

		char[] charArray = message.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			// Each char is cast to one byte, so only its low 8 bits enter the digest.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Single-digit values get a leading zero so every byte becomes two hex chars and the
			// result is 32 chars long.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		md5str = hexValue.toString();
		return md5str;
	}

	public static String md5Short(String message) {
		String md5str = md5Hex(message);
		if (md5str == null)
			return null;

		// Takes the middle 16 of the 32 hex chars, indexes 8 to 23.
		return md5str.substring(8, 24);
	}
	
	public static boolean isNetworkAvailable(Context context) {
		boolean b = false;

		// False for a null context or when no active network is reported.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				b = info.isAvailable();
			}
		}

		return b;
	}
	
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getPhoneNumber(Context cxt) {
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
	
	public static int getScreenHeight(Context cxt) {
		WindowManager wm = (WindowManager) cxt
				.getSystemService(Context.WINDOW_SERVICE);
		// Default display size in pixels, from the deprecated Display getters.
		return wm.getDefaultDisplay().getHeight();
	}
	
	public static int getScreenWidth(Context cxt) {
		WindowManager wm = (WindowManager) cxt
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	public static String getResolution(Context cxt) {
		// Width comes first, for example "1080*1920".
		return getScreenWidth(cxt) + "*" + getScreenHeight(cxt);
	}

	public static String getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Returns an empty string when there is no active network.
		return info != null ? info.getTypeName() : "";
	}

	public static boolean isSameDay(Context context,long compareTime,long nowTime){
		Boolean result = false;

		// Days are compared as yyMMdd strings in the default time zone, so two times on the same
		// calendar day match even when hours apart.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");

		Date compareDate = new Date(compareTime);
		Date nowDate = new Date(nowTime);

		String compareStr = sdf.format(compareDate);
		String nowStr = sdf.format(nowDate);

		if(!TextUtils.isEmpty(nowStr) && nowStr.equals(compareStr)){
			result = true;
		}

		return result;

	}

	@SuppressLint("NewApi")
	public static boolean isNotificationEnabled(Context context) {
		// Defaults to true, so any caught reflection failure below reports notifications as
		// enabled.
		boolean result = true;
		ApplicationInfo ai = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = ai.uid;
		try {
			Object appOpsSer = context.getSystemService(Context.APP_OPS_SERVICE);
			// checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection, so a missing
			// member ends in the catch blocks.
			Class appOpsCls = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMtd = appOpsCls.getMethod("checkOpNoThrow", new Class[]
					{ Integer.TYPE, Integer.TYPE, String.class });
			Field opPostNotificationFd = appOpsCls
					.getDeclaredField("OP_POST_NOTIFICATION");

			int value = ((Integer) opPostNotificationFd.get(Integer.class))
					.intValue();
			// Mode 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as disabled.
			result = ((Integer) checkOpNoThrowMtd.invoke(appOpsSer, new Object[]
					{ Integer.valueOf(value), Integer.valueOf(uid), pkg }))
					.intValue() == 0;
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String mapDigitsToLetters(String content) {
		// Each digit is replaced through a fixed table, with 3, 6 and 9 mapping to themselves and
		// other characters passing through. The replacements contain no other digit, so later
		// passes never rewrite earlier output.
		return content.replaceAll("0", "H")
				.replaceAll("1", "B")
				.replaceAll("2", "A")
				.replaceAll("3", "3")
				.replaceAll("4", "F")
				.replaceAll("5", "G")
				.replaceAll("6", "6")
				.replaceAll("7", "P")
				.replaceAll("8", "X")
				.replaceAll("9", "9");
	}

	public static String getIconPath(Context context) {
		// Uses the same "east" cache directory that copyAssetToFiles writes to, so copying
		// "icon_east.png" there fills this path.
		File filesDir = com.shared.base.util.FileCache.getDir(context, "east");
		Log.e("tag", "filesDir:" + filesDir.getAbsolutePath());
		File icon = new File(filesDir, "icon_east.png");
		return icon.getAbsolutePath();
	}

	public static void copyAssetToFiles(Context context,  String fileName) {
		File filesDir = com.shared.base.util.FileCache.getDir(context, "east");
		File icon = new File(filesDir, fileName);

		// an existing copy is kept
		if(icon.exists()){
			return;
		}

		FileOutputStream fos = null;
		InputStream inputStream = null;
		try {
			fos = new FileOutputStream(icon);
			inputStream = context.getAssets().open(fileName);
			byte[] buf = new byte[1024];
			int len = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the asset.
			while ((len = inputStream.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isMiui(Context c) {
		boolean result = false;
		// The cached answer is "true" or "false"; an empty value means it has not been checked
		// yet.
		String miui = EastNewsPrefs.getString(c, "isMIUI", "");
		if(!TextUtils.isEmpty(miui)){
			result = miui.equals("true");
			return result;
		}

		Properties prop = new Properties();
		try {
			prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
		}catch (Exception e){
			e.printStackTrace();
			// When build.prop cannot be read the result is false and nothing is cached, so the
			// next call tries again.
			return result;
		}
		// The presence of any one of the three MIUI properties counts.
		result = prop.getProperty("ro.miui.ui.version.code", null) != null
				|| prop.getProperty("ro.miui.ui.version.name", null) != null
				|| prop.getProperty("ro.miui.internal.storage", null) != null;

		EastNewsPrefs.saveString(c,"isMIUI",result+"");
		return result;
	}


	public static List<TitleInfo> removeDuplicates(List<TitleInfo> titleList) {
		HashSet<TitleInfo> tmpSet = new HashSet<TitleInfo>();
		List<TitleInfo> tmpList = new ArrayList<TitleInfo>();
		// HashSet.add returns false for an element equal to one already seen, so first occurrences
		// are kept in their original order. Equality comes from TitleInfo's equals and hashCode.
		for (TitleInfo tmpInfo : titleList){
			if (tmpSet.add(tmpInfo))
				tmpList.add(tmpInfo);
        }
        // The list passed in is modified in place and returned.
        titleList.clear();
        titleList.addAll(tmpList);
        return titleList;
	}

}
