/*
 * Reads, clears and stores cached search results for one keyword through the shared
 * ChannelNewsLoader, which uses the keyword as the stored type.
 */
package com.oa.eastfirst.news;

import android.content.Context;

import com.oa.eastfirst.database.ChannelNewsLoader;
import com.oa.eastfirst.domain.NewsSearchInfo;

public class NewsSearchCache {
	private Context context;
	private String keyword;
	
	private ChannelNewsLoader channelNewsLoader;

	public NewsSearchCache(Context context, String keyword) {
		this.context = context;
		this.keyword = keyword;
		
		channelNewsLoader = ChannelNewsLoader.getInstance(context);
	}

	public NewsSearchInfo getSearchInfo() {
		return channelNewsLoader.query(keyword);
	}

	public void clearSearchInfo() {
		channelNewsLoader.deleteByType(keyword);
	}

	/**
	 * index is passed through unchanged as the insert position for the loader.
	 */
	public void saveSearchInfo(NewsSearchInfo resultList, int index) {
		channelNewsLoader.insertAll(resultList, keyword, index);
	}
}
