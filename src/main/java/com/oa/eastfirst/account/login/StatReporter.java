/*
 * Builds usage statistics and sends them to report URLs, always through AsyncHttpHelper with the
 * application context. sendGet and sendPost use a LogCallback, while sendEncodedParam and
 * sendEncodedCode Base64-encode a text payload into a "code" query parameter. The two
 * reportStatistics methods build one JSON object of device and account fields plus three parallel
 * arrays, and post it as the "j" parameter. Those two methods reuse the static paramMap and
 * paramBuffer. reportAppStatus and reportInstallOrUpdate join their fields with tab characters,
 * and the latter uses stored preferences to tell a first install from a version change.
 */
package com.oa.eastfirst.account.login;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import cn.com.melnefen.toutiao.R;

import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.http.AsyncHttpHelper;
import com.oa.eastfirst.account.request.LogCallback;
import com.oa.eastfirst.account.request.ReadCountCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StatReporter {
	/**
	 * Shared by both reportStatistics methods. Each call clears it before filling it, so fields
	 * from a previous report do not carry over.
	 */
	private static HashMap<String, String> paramMap;
	/**
	 * Reused like paramMap and emptied with delete before each report.
	 */
	private static StringBuffer paramBuffer;
	public static int type = 2;
	public static int typetwo = 3;
	public static int Failure = 4;

	public static void sendGet(String url) {
		AsyncHttpHelper.get(AppUtil.getAppContext(), url, null,
				new LogCallback(AppUtil.getAppContext()));
	}

	public static void sendPost(String url, RequestParams params) {
		AsyncHttpHelper.post(AppUtil.getAppContext(), url, params,
				new LogCallback(AppUtil.getAppContext()));
	}

	public static void sendPostWithHandler(String url, RequestParams params,
			boolean isHandler) {
		// Only this path uses ReadCountCallback instead of LogCallback.
		AsyncHttpHelper.post(AppUtil.getAppContext(), url, params,
				new ReadCountCallback(AppUtil.getAppContext()));
	}

	public static void sendEncodedCode(String code) {
		try {
			// NO_WRAP keeps the Base64 text on a single line for the query string, and the UTF-8
			// bytes keep non-ASCII text stable. Any failure, such as a null code, is printed and
			// nothing is sent.
			String base64Code = Base64.encodeToString(code.getBytes("utf-8"),
					Base64.NO_WRAP);
			sendGet(MainUrls.statShareUrl + "?code=" + base64Code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送请求地址
	 * 
	 * @param url
	 */
	public static void sendRequest(String url) {
		sendGet(url);
	}

	/**
	 * 1.发送基本信息的请求地址
	 * 
	 * @param totalid
	 * @param param
	 */
	public static void sendEncodedParam(String totalid, String param) {
		try {
			String base64Code = Base64.encodeToString(param.getBytes("utf-8"),
					Base64.NO_WRAP);

			// totalid is used as the base URL. For example, param "ab" is sent as ?code=YWI=.
			sendGet(totalid + "?code=" + base64Code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录统计的上报
	 * 
	 * @param url
	 * @param status
	 * @param array
	 * @param valList
	 * @param name
	 */
	public static void reportStatisticsList(
			String url,
			int status,
			ArrayList<String> array,
			ArrayList<Integer> valList,
			ArrayList<String> name) {
		// "0" is sent when no account is online.
		String accid = "0";
		AccountManager accountmanage = AccountManager
				.getInstance(AppUtil.getAppContext());
		if (accountmanage.isOnLine()) {
			accid = accountmanage.getAccid();
		}
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		paramMap.clear();
		paramMap.put("a", accid);
		paramMap.put("i", BaseApplication.appVersion);
		paramMap.put("f", String.valueOf(status));
		paramMap.put("o", AppUtil.getString(R.string.apptype_id));
		paramMap.put("q", BaseApplication.emptyText);
		paramMap.put("p", "2");
		paramMap.put("c", DeviceUtil.getDeviceModel() + " "
				+ DeviceUtil.getSystemVersion());
		paramMap.put("v", DeviceUtil.getVersionName(AppUtil.getAppContext()));
		JSONArray nJa = new JSONArray();
		JSONArray tJa = new JSONArray();
		JSONArray mJa = new JSONArray();
		if (name != null) {
			// The loop runs over array's size, so valList and name must each hold at least that
			// many items. When name is null, all three arrays stay empty.
			for (int i = 0; i < array.size(); i++) {
				nJa.put(array.get(i));
				// Values are sent as strings, so 5 becomes "5".
				tJa.put(valList.get(i) + "");
				mJa.put(String.valueOf(name.get(i)));
			}
		}
		// temp is a complete JSON object. Dropping its final "}" lets the three arrays be appended
		// as extra keys.
		String temp = new JSONObject(paramMap).toString();
		if (paramBuffer == null) {
			paramBuffer = new StringBuffer();
		} else
			paramBuffer.delete(0, paramBuffer.length());
		// 在json对象的末尾拼接上n、t、m三个数组
		paramBuffer = paramBuffer.append(temp.substring(0, temp.length() - 1))
				.append(",").append("\"n\":").append(nJa.toString())
				.append(",").append("\"t\":").append(tJa.toString())
				.append(",").append("\"m\":").append(mJa.toString())
				.append("}");
		Log.e("jsonObject", "json==" + paramBuffer.toString());

		// The whole JSON text travels as the single form field "j".
		sendPost(url, new RequestParams("j", paramBuffer.toString()));
	}

	/**
	 * Builds the same payload as reportStatisticsList from one key, one value and one message,
	 * wrapped into one-item lists.
	 */
	public static void reportStatisticsSingle(
			String url,
			int status,
			String key,
			int value,
			String msg) {
		String accid = "0";
		AccountManager accountmanage = AccountManager
				.getInstance(AppUtil.getAppContext());
		if (accountmanage.isOnLine()) {
			accid = accountmanage.getAccid();
		}
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		paramMap.clear();
		paramMap.put("a", accid);
		paramMap.put("i", BaseApplication.appVersion);
		paramMap.put("f", String.valueOf(status));
		paramMap.put("o", AppUtil.getString(R.string.apptype_id));
		paramMap.put("q", BaseApplication.emptyText);
		paramMap.put("p", "2");
		paramMap.put("c", DeviceUtil.getDeviceModel() + " "
				+ DeviceUtil.getSystemVersion());
		paramMap.put("v", DeviceUtil.getVersionName(AppUtil.getAppContext()));
		JSONArray nJa = new JSONArray();
		JSONArray tJa = new JSONArray();
		JSONArray mJa = new JSONArray();

		ArrayList<String> array_temp = new ArrayList<String>();
		ArrayList<Integer> valList_temp = new ArrayList<Integer>();
		ArrayList<String> name_temp = new ArrayList<String>();
		name_temp.add(msg);
		array_temp.add(key);
		valList_temp.add(value);
		if (name_temp != null) {
			for (int i = 0; i < array_temp.size(); i++) {
				nJa.put(array_temp.get(i));
				tJa.put(valList_temp.get(i) + "");
				mJa.put(String.valueOf(name_temp.get(i)));
			}
		}
		String temp = new JSONObject(paramMap).toString();
		if (paramBuffer == null) {
			paramBuffer = new StringBuffer();
		} else
			paramBuffer.delete(0, paramBuffer.length());
		paramBuffer = paramBuffer.append(temp.substring(0, temp.length() - 1))
				.append(",").append("\"n\":").append(nJa.toString())
				.append(",").append("\"t\":").append(tJa.toString())
				.append(",").append("\"m\":").append(mJa.toString())
				.append("}");
		Log.e("jsonObject", "json==" + paramBuffer.toString());

		sendPost(url, new RequestParams("j", paramBuffer.toString()));
	}

	public static void sendWithAccountId(String url) {
		String accountId = "0";
		AccountManager accountmanage = AccountManager
				.getInstance(AppUtil.getAppContext());
		if (accountmanage.isOnLine()) {
			accountId = accountmanage.getAccid();
		}
		RequestParams params = new RequestParams();
		params.add("accid", accountId);
		// The reply goes to ReadCountCallback through sendPostWithHandler.
		sendPostWithHandler(url, params, true);
	}

	// 上报状态
	public static void reportAppStatus(int enable) {
		String imei = BaseApplication.appVersion;
		String channelId = AppConfig.appTypeId;
		String versionConfig = AppConfig.versionConfig;

		String appVersion = DeviceUtil
				.getVersionName(AppUtil.getAppContext());
		String androidVersion = DeviceUtil.getSystemVersion();
		String androidId = DeviceUtil.getAndroidId(AppUtil.getAppContext());
		// Unlike the other reports, this reads the accid without checking isOnLine.
		String accountId = AccountManager.getInstance(
				AppUtil.getAppContext()).getAccid();
		String appType = "Android";

		StringBuilder builder = new StringBuilder(channelId).append("\t")
				.append(versionConfig).append("\t").append(imei).append("\t");

		// A missing app_qid is appended by StringBuilder as the text "null".
		String appid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid",
				null);
		builder.append(appid).append("\t").append(AppConfig.appTag).append("\t")
				.append(appVersion).append("\t");
		// No tab separates these two, so "Android" and "9" give "Android9".
		builder.append(appType).append(androidVersion);// 客户端的系统类型和系统版本
		builder.append("\t").append(accountId);// 账号
		builder.append("\t").append(AppConfig.appVer);// 基础版本号
		builder.append("\t").append(androidId);// android id

		RequestParams params = new RequestParams();
		params.put("ime", imei);// IMEI标识
		params.put("ttaccid", accountId);// 帐号
		params.put("status", enable);
		params.put("param", builder.toString());
		// All values are posted as form fields through sendPost.
		sendParams(MainUrls.jpushStatusUrl, params);
	}

	public static void sendParams(String url, RequestParams params) {
		sendPost(url, params);
	}

	/**
	 * 安装更新与每一次打开的手机的消息
	 */
	public static void reportInstallOrUpdate() {
		String imei = BaseApplication.appVersion;
		String appid = BaseApplication.emptyText;
		String channelid = AppConfig.appTypeId;
		String version = AppConfig.versionConfig;

		String appVersion = DeviceUtil
				.getVersionName(AppUtil.getAppContext());
		String systemVersion = DeviceUtil.getSystemVersion();
		// Both stay null, so firstPostParams carries the text "null" in these two fields.
		String imi = null;
		String phone = null;
		String androidId = DeviceUtil.getAndroidId(AppUtil.getAppContext());

		String channelVarsion = AppConfig.appVer;

		// 每一次启动的application
		String firstPostParams = imei + "\t" + appid + "\t" + channelid + "\t"
				+ version + "\t" + appVersion + "\t" + "Android" + "\t"
				+ systemVersion + "\t" + imi + "\t" + phone + "\t"
				+ androidId + "\t" + channelVarsion + "\t" + 0;

		// The field order differs from firstPostParams: imi and phone are left out, and the app
		// type id string comes last.
		String secondVarsionParams = imei + "\t" + appid + "\t" + channelid
				+ "\t" + version + "\t" + appVersion + "\t" + "Android" + "\t"
				+ systemVersion + "\t" + androidId + "\t" + channelVarsion
				+ "\t" + 0 + "\t" + AppUtil.getString(R.string.apptypeid);

		// Defaults to true, so the first run on a device takes the install branch.
		boolean isInstall = EastNewsPrefs.getBoolean(AppUtil.getAppContext(),
				"install_app", true);
		String ver = EastNewsPrefs.getString(AppUtil.getAppContext(),
				"app_ver", null);
		if (isInstall) {
			// The install branch appends 0 and the version-change branch appends 1. Both post the
			// same base fields to statInstallUrl.
			String finthParams = secondVarsionParams + "\t" + 0;
			sendEncodedParam(MainUrls.statInstallUrl, finthParams);
			EastNewsPrefs.saveString(
					AppUtil.getAppContext(), "app_ver", AppConfig.appVer);
			// Clearing the flag and storing the version sends later launches to the else branch,
			// which reports only when AppConfig.appVer changes.
			EastNewsPrefs.saveBoolean(
					AppUtil.getAppContext(), "install_app", false);
		} else {
			// If app_ver was never stored, ver is null and equals returns false, so that run
			// reports as an update.
			if (!AppConfig.appVer.equals(ver)) {
				String finthParams = secondVarsionParams + "\t" + 1;
				EastNewsPrefs.saveString(
						AppUtil.getAppContext(), "app_ver",
						AppConfig.appVer);
				sendEncodedParam(MainUrls.statInstallUrl, finthParams);
			}
		}
		// Sent on every call, after any install or update report.
		sendEncodedParam(MainUrls.statOnlineUrl, firstPostParams);

	}
}
