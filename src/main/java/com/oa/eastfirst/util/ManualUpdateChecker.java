package com.oa.eastfirst.util;

import android.app.Activity;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.net.ExecutorHolder;

/**
 * 手动检查更新 (Settings, version row): fetches the update info now and prompts as UpdateChecker does,
 * downloading with the given ApkUpdater. Clears BaseApplication.updateCheckStarted when the check is
 * over.
 */
public class ManualUpdateChecker extends UpdateChecker {

	public ManualUpdateChecker(Activity activity, ApkUpdater updater) {
		super(activity, updater);
	}

	/**
	 * @param type 1 when the user asked: then a toast tells that no update (or no answer) came
	 */
	public void checkUpdateAndPrompt(final int type) {
		ExecutorHolder.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The request runs on the executor thread, never the main thread.
				HttpHelper.Response resp = HttpHelper.get(MainUrls.updateInfoUrl);
				final String result = resp == null ? null : resp.readText();
				if (result != null) {
					// Only an answer replaces the saved "checkinfo"; a failed fetch keeps the last
					// one.
					EastNewsPrefs.saveString(AppUtil.getAppContext(), "checkinfo", result);
				}
				AppUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Cleared on the main thread whether or not an answer came, before any
						// prompt.
						BaseApplication.updateCheckStarted = false;
						boolean prompted = handleCheckResult(result);
						if (!prompted && type == 1) {
							// An answer that offers nothing, or comes while a download runs,
							// counts as up to date.
							AppUtil.showShortToast(result == null ? "网络连接失败" : "已是最新版本");
						}
					}
				});
			}
		});
	}
}
