/*
 * Keeps the cached splash-screen ad settings and refreshes them from the server. The settings are
 * read from FileCache ("data"/"ad") when the manager is built. loadScreenAd fetches
 * MainUrls.startUrl, and ScreenAdInfoCallback parses and saves the reply and reloads the cache.
 * When the ad is enabled, it also calls downloadScreenAdHtml, which saves the page as
 * "screenad.html". The adRequested flag blocks overlapping fetches: it is set when a fetch starts
 * and cleared by the HTML reply, by an empty or failing info reply, or by a network error in
 * ScreenAdDialogCallback.
 */
package com.oa.eastfirst.account.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.request.MessageCallback;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.ScreenAdInfo;
import com.oa.eastfirst.util.EastNewsPrefs;

import org.json.JSONObject;

/**
 * 启动页广告的一些初始化的工作（启动页的更新）
 * 
 */
public class ScreenAdManager {
	/**
	 * True from the start of a fetch until one of the callbacks clears it. While it is true,
	 * loadScreenAd does nothing.
	 */
	private boolean adRequested = false;
	private Context context;
	private ScreenAdInfo screenAd; // 启动页的信息
	/**
	 * Created on the first getInstance call and keeps the Context passed that first time. Contexts
	 * passed later are ignored.
	 */
	private static ScreenAdManager instance;

	/**
	 * 只能获取实例
	 * 
	 * @param context
	 */
	private ScreenAdManager(Context context) {
		this.context = context;
		screenAd = (ScreenAdInfo) FileCache.load(context, "data", "ad");
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static ScreenAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenAdManager(context);
		}
		return instance;
	}

	/**
	 * 显示广告
	 * 
	 * @return 是否显示
	 */
	public boolean shouldShowAd() {
		// False when nothing is cached.
		return screenAd != null && screenAd.isShow_adv();
	}

	/**
	 * 1.请求启动页广告的信息
	 */
	public void loadScreenAd() {
		// 标志已经请求了服务器
		if (!adRequested) {
			adRequested = true;
			// The info callback is paired with a ScreenAdDialogCallback that has no dialog, so a
			// network failure only clears adRequested.
			new UrlRequest(context, MainUrls.startUrl)
					.send(new ScreenAdInfoCallback(context,
							new ScreenAdDialogCallback(context, null)));
		}
	}

	/**
	 * 初始化启动页广告的请求
	 */
	public void refreshScreenAd(boolean isNetWorkAvaliable) {
		// 否则只有在启动页的数据需要更新且还没有请求时才去请求
		if (isNetWorkAvaliable) {
			// With a network, the request goes out whatever the cache age. loadScreenAd still
			// skips it when a fetch is already in flight.
			loadScreenAd();
		} else if (needsRefresh() && !adRequested) {
			loadScreenAd();
		}
	}

	/**
	 * 再次读取本地已存储的广告信息
	 * 
	 * @return
	 */
	public boolean reloadAdInfo() {
		// sp中读
		screenAd = (ScreenAdInfo) FileCache.load(context, "data", "ad");
		Log.e("tag", "scadINfo==>" + screenAd);
		// Returns true when the cache is still empty, not when loading worked.
		return screenAd == null;
	}

	/**
	 * 判断当前的启动页广告是否需要刷新
	 * 
	 * @return
	 */
	private boolean needsRefresh() {
		boolean shouldRefresh = false;
		/*
		 * 1.如果内存中有就取内存里的，否则就是在上面那一步从sp中取了一次，然后还没有，那么shouldRefresh=true
		 * 2.如果当前开关是开，（当前-下载的时间）超过一天
		 */
		if (screenAd == null && reloadAdInfo()) {
			shouldRefresh = true;
		} else {
			long currentTime = System.currentTimeMillis();
			long sdTime = screenAd.getDownload_time();
			// 如果开关是关闭的,无需更新，
			// 那么如果当前和上次广告的时间已经过去了一天了，那么需要更新广告的信息
			if (!screenAd.isShow_adv()) {
				shouldRefresh = false;
			} else if (currentTime >= sdTime + 24 * 3600 * 1000) {
				shouldRefresh = true;
			} else {
				shouldRefresh = false;
			}

		}
		return shouldRefresh;
	}

	/**
	 * 3.根据服务器给的url下载html
	 */
	public void downloadScreenAdHtml(String url) {
		new UrlRequest(context, url).send(new ScreenAdHtmlCallback(context));
	}

	class ScreenAdHtmlCallback extends MessageCallback {

		public ScreenAdHtmlCallback(Context context) {
			super(context);
		}

		@Override
		public void onResponse(String msg) {
			// Clearing the flag here ends the fetch cycle begun in loadScreenAd, whether or not
			// the page body was empty.
			adRequested = false;
			try {
				if (!TextUtils.isEmpty(msg)) {
					FileCache.save(ScreenAdManager.this.context, "screenad.html", msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 2.处理启动页广告的数据以及开关
	 * 
	 * 
	 */
	class ScreenAdInfoCallback extends MessageCallback {

		public ScreenAdInfoCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onResponse(String msg) {
			try {
				Log.e("tag", msg);
				if (!TextUtils.isEmpty(msg)) {
					JSONObject json = new JSONObject(msg);
					// Each getter throws when its key is missing. Control then lands in the catch
					// below, which clears the flag.
					long delay_day = json.getLong("delay_day");
					long interval = json.getLong("interval");
					boolean status = json.getBoolean("status");
					boolean show_adv = json.getBoolean("show_adv");
					String url = json.getString("url");
					// 广告的开关
					ScreenAdInfo scadINfo = new ScreenAdInfo(status,
							delay_day, show_adv, interval, url,
							System.currentTimeMillis());
					// 保存广告信息
					FileCache.save(ScreenAdManager.this.context, "data", "ad",
							scadINfo);
					EastNewsPrefs.saveLong(ScreenAdManager.this.context, "ad_show_interval", interval);
					// 开始下载广告的html
					ScreenAdManager adm = ScreenAdManager
							.getInstance(ScreenAdManager.this.context);
					// Refreshes this manager's in-memory copy from what was just saved, so
					// shouldShowAd reflects the new reply.
					adm.reloadAdInfo();
					// When show_adv is false, no HTML request is made, and this path leaves
					// adRequested set.
					if (show_adv) {
						adm.downloadScreenAdHtml(url);
					}
				} else {
					adRequested = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				adRequested = false;
			}

		}

	}

	/**
	 * 这是处理启动页的一个定制的error处理，不同于other的
	 */
	class ScreenAdDialogCallback extends ToastErrorCallback {

		public ScreenAdDialogCallback(Context context, Dialog dialog) {
			super(context, dialog);
		}

		@Override
		public boolean onNotWorkError() {
			// Clearing the flag lets a later loadScreenAd call try again.
			adRequested = false;
			return true;
		}

	}
}
