/*
 * Fetches one page of a news list over HTTP and passes the response text to a subclass's
 * parseJson. A request is either a refresh, which resets the page counter to 1 and sends endkey,
 * or a next-page load, which increments the counter and sends startkey. A failed request steps the
 * counter back. Each fetch is padded to last at least 600 ms from the recorded start time, and a
 * check posted to the main thread asks the pager to schedule a refresh or a channel reload when no
 * network is available.
 */
package com.oa.eastfirst.base;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.InstanceHolder;

import java.io.UnsupportedEncodingException;

public abstract class BaseProtocol<T> {

	/**
	 * Shared by every fetch on this instance: "next" adds 1, a refresh sets it to 1, and a null
	 * response subtracts 1 but never goes below 1.
	 */
	public int page = 1;

	public String index;
	public String nextorrefresh;

	/**
	 * Only the four- and five-argument getData set this, so the three-argument form pads against
	 * an earlier call's time. On first use it pads against 0, which makes the elapsed time huge
	 * and skips the sleep.
	 */
	private long start;
	public Handler handler;
	public String ver;
	private AccountManager accountManager;
	NewsTabPager pager;

	public BaseProtocol(NewsTabPager pager) {
		super();
		this.pager = pager;
	}

	public T getData(String index, String nextorrefresh, String imeil) {

		// A null index becomes an empty string. The text goes to parseJson even when it is empty
		// or null, unlike the four-argument form.
		if (index == null) {
			index = "";
		}
		this.index = index;
		this.nextorrefresh = nextorrefresh;

		// 1 从网络获取数据
		String result = getDataFromNet(index, nextorrefresh,
				imeil);
		return parseJson(result);
	}

	public T getData(String index, String nextorrefresh, String curChannelId,
			String imeil) {

		if (index == null) {
			index = "";
		}
		this.index = index;
		this.nextorrefresh = nextorrefresh;

		// 1 从网络获取数据
		start = System.currentTimeMillis();
		String result = getDataFromNet(index, nextorrefresh,
				imeil);
		// TextUtils.isEmpty covers both the empty string from a failed request and the null from a
		// read failure, so parseJson only receives real text.
		if (!TextUtils.isEmpty(result)) {
			return parseJson(result);
		} else {
			return null;
		}
	}

	public String getData(String index, String nextorrefresh,
			String refreshReason, String cid, String imeil) {
		// Returns the raw text without parsing, and leaves the index field and a null index
		// unchanged.
		this.nextorrefresh = nextorrefresh;
		start = System.currentTimeMillis();
		String result = getDataFromNet(index, nextorrefresh, cid,
				imeil);
		return result;
	}

	/**
	 * 获取网络数据，请求失败时页码回退
	 * 
	 * @param nextorrefresh
	 *            "next"为加载下一页，否则为刷新
	 * 
	 * @return
	 */
	private String getDataFromNet(final String index, final String nextorrefresh,
			String imeil) {

		// The network check is posted to the main thread and does not hold up this request.
		// Without a connection, a next-page call asks the pager for scheduleRefresh and a refresh
		// asks for scheduleChannelReload.
		AppUtil.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if ("next".equals(nextorrefresh)) {
					if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
						pager.scheduleRefresh();
					}
				} else {
					if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
						pager.scheduleChannelReload();
					}
				}
			}
		});
		// Both URL builders read this field, so it must be set before they run.
		ver = DeviceUtil.getVersionName(pager.getHostActivity());
		HttpHelper.Response response = null;
		if ("next".equals(nextorrefresh)) {
			// The counter is incremented before the URL is built, so the first "next" after a
			// refresh sends page=2.
			page++;
			Log.e("devtrace", "NextUrl===" + MainUrls.pjsonUrl + nextorrefresh);
			response = HttpHelper.get(getNextUrl(index, nextorrefresh, imeil));
		} else {
			page = 1;
			Log.e("devtrace", "RefreshUrl===" + MainUrls.pjsonUrl + nextorrefresh);
			response = HttpHelper.get(getRefreshUrl(index, nextorrefresh, imeil));
		}
		String result = null;
		// A null response undoes the page change: page 3 goes to 4 and back to 3, and a failed
		// refresh goes from 1 to 0 and is clamped to 1. The empty string tells callers the request
		// failed.
		if (response == null) {
			page--;
			if (page < 1) {
				page = 1;
			}
			// Pads the call to 600 ms after start; for example, a request that took 150 ms sleeps
			// another 450 ms.
			try {
				long extra = System.currentTimeMillis() - start;
				if (extra < 600) {
					Thread.sleep(600 - extra);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "";
		}

		try {
			result = response.readText();
		} catch (Exception e) {
			// A read failure returns null, which differs from the empty string returned for a null
			// response, and skips the padding.
			e.printStackTrace();
			return result;
		}
		try {
			long extra = System.currentTimeMillis() - start;
			System.out.println("extra=" + extra);
			if (extra < 600) {
				Thread.sleep(600 - extra);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The refresh URL sends endkey and picnewsnum=1, while getNextUrl sends startkey and num=20
	 * instead. Both append the Base64 param and the current page.
	 */
	private String getRefreshUrl(String index, String nextorrefresh, String imeil) {
		return MainUrls.pjsonUrl + nextorrefresh + "?type=" + getType()
				+ "&endkey=" + index + "&picnewsnum=1" + "&key="
				+ InstanceHolder.getInstance().getCloudKey() + "&ime=" + imeil
				+ "&ver=" + ver + "&apptypeid=" + AppConfig.appTypeId
				+ "&appver=" + AppConfig.appVer + "&param="
				+ getParam() + "&page=" + page;
	}

	private String getNextUrl(String index, String nextorrefresh, String imeil) {
		return MainUrls.pjsonUrl + nextorrefresh + "?type=" + getType()
				+ "&startkey=" + index + "&num=20" + "&key="
				+ InstanceHolder.getInstance().getCloudKey() + "&ime="
				+ imeil + "&ver=" + ver
				+ "&apptypeid=" + AppConfig.appTypeId + "&appver="
				+ AppConfig.appVer + "&param="
				+ getParam() + "&page=" + page;
	}

	private String getParam() {
		String param = null;
		// Fetched once and kept for later calls.
		if (accountManager == null) {
			accountManager = AccountManager
					.getInstance(AppUtil.getAppContext());
		}
		String accid = null;
		if (accountManager.isOnLine()) {
			accid = accountManager.getAccid();
		}
		// Six tab-separated fields are encoded as UTF-8 Base64 without line breaks. String
		// concatenation turns a null accid (when the user is offline) or a missing app_qid
		// preference into the text "null".
		String paramStr = AppConfig.softType + "\t" + AppConfig.softName + "\t"
				+ EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null) + "\tAndroid "
				+ DeviceUtil.getSystemVersion() + "\t" + accid + "\t"
				+ DeviceUtil.getAndroidId(AppUtil.getAppContext());
		try {
			param = Base64
					.encodeToString(paramStr.getBytes("utf-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * 获取网络数据
	 *
	 * @param nextorrefresh
	 *            "next"为加载下一页，否则为刷新
	 *
	 * @return
	 */
	private String getDataFromNet(final String index, final String nextorrefresh,
			String httpParams, String imeil) {

		// Same steps as the three-argument overload, including the page rollback, the distinction
		// between empty and null failures, and the 600 ms padding.
		AppUtil.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if ("next".equals(nextorrefresh)) {
					if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
						pager.scheduleRefresh();
					}
				} else {
					if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
						pager.scheduleChannelReload();
					}
				}
			}
		});
		ver = DeviceUtil.getVersionName(pager.getHostActivity());
		HttpHelper.Response response = null;
		if ("next".equals(nextorrefresh)) {
			page++;
			Log.e("devtrace", "NextUrl===" + MainUrls.pjsonUrl + nextorrefresh);
			response = HttpHelper.get(getNextUrl(index, nextorrefresh, imeil));
		} else {
			page = 1;
			Log.e("devtrace", "RefreshUrl===" + MainUrls.pjsonUrl + nextorrefresh);
			response = HttpHelper.get(getRefreshUrl(index, nextorrefresh, imeil));
		}
		String result = null;
		if (response == null) {
			page--;
			if (page < 1) {
				page = 1;
			}
			try {
				long extra = System.currentTimeMillis() - start;
				if (extra < 600) {
					Thread.sleep(600 - extra);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "";
		}

		try {
			result = response.readText();
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		try {
			long extra = System.currentTimeMillis() - start;
			if (extra < 600) {
				Thread.sleep(600 - extra);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析json的数据
	 *
	 * @param result
	 *            网络返回的数据
	 */
	public abstract T parseJson(String result);

	public abstract String getType();

	public abstract String getParams();

	public abstract String getURL();
}
