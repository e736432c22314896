/*
 * Keeps two favorite lists, news and beauty, each owned by this object for its whole life.
 */
package com.oa.eastfirst.domain;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEntity {
	private List<FavoritesItem> newsFavoriteList = new ArrayList<FavoritesItem>();
	private List<FavoritesItem> beautyFavoriteList = new ArrayList<FavoritesItem>();

	public List<FavoritesItem> getBeautyFavoriteList() {
		return beautyFavoriteList;
	}

	/**
	 * Copies the given items into the existing list instead of adopting the argument, so
	 * references returned earlier by the getter stay valid. The identity check stops clear() from
	 * emptying the list before it is copied into itself. setNewsFavoriteList works the same way.
	 */
	public void setBeautyFavoriteList(List<FavoritesItem> beautyFavoriteList) {
		if (this.beautyFavoriteList == beautyFavoriteList) {
			return;
		}
		this.beautyFavoriteList.clear();
		this.beautyFavoriteList.addAll(beautyFavoriteList);
	}

	public List<FavoritesItem> getNewsFavoriteList() {
		return newsFavoriteList;
	}

	public void setNewsFavoriteList(List<FavoritesItem> newsFavoriteList) {
		if (this.newsFavoriteList == newsFavoriteList) {
			return;
		}
		this.newsFavoriteList.clear();
		this.newsFavoriteList.addAll(newsFavoriteList);
	}

}
