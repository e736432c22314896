/*
 * Stores and reads cached BeautyInfo lists through the shared BeautyDao, with every call scoped to
 * the key given at construction.
 */
package com.oa.eastfirst.beauty;

import android.content.Context;

import com.oa.eastfirst.domain.BeautyInfo;

import java.util.List;

public class BeautyCacheManager {
	private Context context;
	private String title;
	private String key;
	private BeautyDao store;
	private String type;

	public BeautyCacheManager(Context mContext, String fileName, String key, String type) {
		this.context = mContext;
		title = fileName;
		this.key = key;
		this.type = type;
		store = BeautyDao.getInstance(context);
	}

	public List<BeautyInfo> loadBeauties() {
		return store.queryBeauties(key);
	}

	public void clear() {
		store.deleteByType(key);
	}

	public void saveBeauties(List<BeautyInfo> newsList, int index) {
		store.insertAll(newsList, key, index);
	}

	/**
	 * Inserts the new items just after the stored item with the given id: if that id sits at index
	 * 4, saving starts at index 5.
	 */
	public void appendBeauties(List<BeautyInfo> newsList, String news_id) {
		int index = store.queryNewsIndex(key, news_id);
		saveBeauties(newsList, index + 1);
	}

}
