/*
 * Runnable that sends the captured items to cacheName through HttpHelper.post on whichever thread
 * runs it.
 */
package com.oa.eastfirst.beauty;

import com.oa.eastfirst.http.HttpHelper;

import java.util.ArrayList;

class BeautyCacheTask implements Runnable {
	final ArrayList items;
	final UrlCacheHelper host;
	final String cacheName;

	BeautyCacheTask(UrlCacheHelper host, String cacheName, ArrayList items) {
		this.host = host;
		this.cacheName = cacheName;
		this.items = items;
	}

	@Override
	public void run() {
		HttpHelper.post(cacheName, items);
	}
}
