/*
 * Persists a tab's news list through the shared ReadHistoryManager, filing every read, delete and
 * insert under cacheName.
 */
package com.oa.eastfirst.news;

import android.content.Context;

import com.oa.eastfirst.database.ReadHistoryManager;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.List;

public class TopNewsCache {
	private Context context;
	private String cacheKey;
	private ReadHistoryManager readHistoryManager;
	private String cacheName;
	private String cacheType;

	public TopNewsCache(Context context, String key, String name, String type) {
		this.context = context;
		this.cacheKey = key;
		this.cacheName = name;
		this.cacheType = type;
		readHistoryManager = ReadHistoryManager.getInstance(this.context);
	}

	public List<TopNewsInfo> getTopNews() {
		return readHistoryManager.queryByType(cacheName);
	}

	public void clearCache() {
		readHistoryManager.deleteByType(cacheName);
	}

	public void saveTopNewsAt(List<TopNewsInfo> resultList, int index) {
		readHistoryManager.insertAll(resultList, cacheName, index);
	}

	/**
	 * Inserts the new list just after the stored item that matches key; for example, if queryIndex
	 * reports 4, the new list goes in at position 5.
	 */
	public void saveTopNewsByKey(List<TopNewsInfo> resultList, String key) {
		saveTopNewsAt(resultList,
				readHistoryManager.queryIndex(cacheName, key) + 1);
	}
}
