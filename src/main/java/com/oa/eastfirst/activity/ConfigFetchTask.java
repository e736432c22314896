/*
 * Posts the device parameters to the columns URL and keeps the reply text in preferences. It then
 * posts FetchFinishedRunnable to the main thread so the startup owner learns the fetch is done.
 */
package com.oa.eastfirst.activity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import com.oa.eastfirst.account.login.RequestParams;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

class ConfigFetchTask implements Runnable {
	
	final AppStartup owner;
	
	ConfigFetchTask(AppStartup owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			RequestParams.addDeviceParams(params);
			HttpHelper.Response res = HttpHelper.post(MainUrls.columnsUrl, params);
			// With a null response or any thrown exception, nothing is cached and no finish notice
			// is sent.
			if (res != null) {
				String text = res.readText();
				// cache the response under its request url
				EastNewsPrefs.saveString(AppUtil.getAppContext(), MainUrls.columnsUrl, text);
				AppUtil.runOnMainThread(new FetchFinishedRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
